package com.lansatra.mc.common;

/**
 * A Java thread.
 */
public interface IMCThread {
	/**
	 * @return the Java thread id, or null if unknown
	 */
	Long getThreadId();

	/**
	 * @return the thread name, or null if unknown
	 */
	String getThreadName();

	/**
	 * @return whether the thread is deadlocked, or null if unknown
	 */
	Boolean isDeadlocked();

	/**
	 * @return the name of the thread's {@link Thread.State}, e.g. BLOCKED, or null if unknown
	 */
	String getThreadState();
}

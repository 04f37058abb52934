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
}

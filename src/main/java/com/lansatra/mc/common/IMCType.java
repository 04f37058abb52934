package com.lansatra.mc.common;

/**
 * A Java class or other type.
 */
public interface IMCType {
	/**
	 * @return the name with its package, e.g. {@code java.lang.String}
	 */
	String getFullName();

	/**
	 * @return a description of the class loader that defined the type, or null for the bootstrap
	 *         class loader
	 */
	String getClassLoaderName();
}

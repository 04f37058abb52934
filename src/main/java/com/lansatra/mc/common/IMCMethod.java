package com.lansatra.mc.common;

/**
 * A method of a Java class.
 */
public interface IMCMethod {
	/**
	 * @return the name of the method, or null if unknown
	 */
	String getMethodName();

	/**
	 * @return the simple name of the declaring class, or null if unknown
	 */
	String getClassName();

	/**
	 * @return the package name of the declaring class, or null if unknown
	 */
	String getPackageName();

	/**
	 * @return the method descriptor as in the class file, e.g. {@code (I)V}, or null if unknown
	 */
	String getFormalDescriptor();

	/**
	 * @return whether the method is native, or null if unknown
	 */
	Boolean getIsNative();

	/**
	 * @return the source file name, or null if unknown
	 */
	String getFileName();

	/**
	 * @return the line number where the method is declared, or null if unknown
	 */
	Integer getLineNumber();

	/**
	 * @return the modifiers of the method as in {@link java.lang.reflect.Modifier}, or null if
	 *         unknown
	 */
	Integer getModifier();

	/**
	 * Renders the method with the given parts; may return null when the method cannot render
	 * itself.
	 */
	String getHumanReadable(
		boolean showReturnValue, boolean showReturnValuePackage, boolean showClassName,
		boolean showClassPackageName, boolean showArguments, boolean showArgumentsPackage);
}

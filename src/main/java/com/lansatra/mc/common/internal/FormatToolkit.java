/*
 * Turns a method's names and class file descriptor into readable text. getHumanReadable picks the
 * return type, class and argument parts by its flags and reads each type out of the descriptor
 * with typeName. typeEnd steps over one argument type so the argument loop can move on to the
 * next.
 */
package com.lansatra.mc.common.internal;

import com.lansatra.mc.common.IMCMethod;

/**
 * Text forms of model objects.
 */
public final class FormatToolkit {

	private FormatToolkit() {
	}

	/**
	 * Renders a method from its names and descriptor, e.g.
	 * {@code void java.lang.Thread.sleep(long)}. Return type and argument list are left out when
	 * the descriptor is unknown; a hidden package leaves the simple name.
	 */
	public static String getHumanReadable(
		IMCMethod method, boolean showReturnValue, boolean showReturnValuePackage, boolean showClassName,
		boolean showClassPackageName, boolean showArguments, boolean showArgumentsPackage) {
		StringBuilder builder = new StringBuilder();
		String descriptor = method.getFormalDescriptor();
		// The offset of ')' ends the argument list and starts the return type; -1 for a missing
		// descriptor leaves both parts out.
		int argumentsEnd = descriptor == null ? -1 : descriptor.indexOf(')');
		if (showReturnValue && argumentsEnd >= 0) {
			builder.append(typeName(descriptor, argumentsEnd + 1, showReturnValuePackage)).append(' ');
		}
		if (showClassName && method.getClassName() != null) {
			if (showClassPackageName && method.getPackageName() != null && method.getPackageName().length() > 0) {
				builder.append(method.getPackageName()).append('.');
			}
			builder.append(method.getClassName()).append('.');
		}
		builder.append(method.getMethodName());
		if (showArguments && argumentsEnd >= 0) {
			builder.append('(');
			int index = descriptor.indexOf('(') + 1;
			while (index < argumentsEnd) {
				// A comma goes before every argument but the first, which directly follows '('.
				if (builder.charAt(builder.length() - 1) != '(') {
					builder.append(", "); //$NON-NLS-1$
				}
				builder.append(typeName(descriptor, index, showArgumentsPackage));
				index = typeEnd(descriptor, index);
			}
			builder.append(')');
		}
		return builder.toString();
	}

	/**
	 * @return the offset after the field descriptor starting at index
	 */
	private static int typeEnd(String descriptor, int index) {
		// Example: in "(J[Ljava/lang/String;)V", 'J' at 1 ends at 2; at 2 the '[' is skipped and
		// the object type ends after ';' at 21, the ')'.
		while (descriptor.charAt(index) == '[') {
			index++;
		}
		return descriptor.charAt(index) == 'L' ? descriptor.indexOf(';', index) + 1 : index + 1;
	}

	@SuppressWarnings("nls")
	private static String typeName(String descriptor, int index, boolean showPackage) {
		int dimensions = 0;
		// Leading '[' characters count the array dimensions, which are added back as "[]" after
		// the element name, so "[[I" gives "int[][]".
		while (descriptor.charAt(index + dimensions) == '[') {
			dimensions++;
		}
		index += dimensions;
		String name;
		switch (descriptor.charAt(index)) {
		case 'B': name = "byte"; break;
		case 'C': name = "char"; break;
		case 'D': name = "double"; break;
		case 'F': name = "float"; break;
		case 'I': name = "int"; break;
		case 'J': name = "long"; break;
		case 'S': name = "short"; break;
		case 'Z': name = "boolean"; break;
		case 'V': name = "void"; break;
		default:
			// Any other letter is read as an object type "L...;" with slashes turned to dots;
			// without the package only the part after the last dot stays, so "Ljava/lang/String;"
			// gives "String".
			name = descriptor.substring(index + 1, descriptor.indexOf(';', index)).replace('/', '.');
			if (!showPackage) {
				name = name.substring(name.lastIndexOf('.') + 1);
			}
		}
		StringBuilder builder = new StringBuilder(name);
		for (int i = 0; i < dimensions; i++) {
			builder.append("[]");
		}
		return builder.toString();
	}
}

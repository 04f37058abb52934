package com.lansatra.mc.common.environment;

import java.util.Locale;

/**
 * The operating system the program runs on, as told by the os.name system property.
 */
public final class OS {

	public enum Type {
		WINDOWS, MAC, OTHER
	}

	private static final Type s_type = typeOf(System.getProperty("os.name", "")); //$NON-NLS-1$ //$NON-NLS-2$

	private OS() {
		throw new Error("Don't instantiate"); //$NON-NLS-1$
	}

	private static Type typeOf(String osName) {
		String name = osName.toLowerCase(Locale.ENGLISH);
		if (name.startsWith("windows")) { //$NON-NLS-1$
			return Type.WINDOWS;
		} else if (name.startsWith("mac")) { //$NON-NLS-1$
			return Type.MAC;
		}
		return Type.OTHER;
	}

	public static Type getType() {
		return s_type;
	}

	/**
	 * @return true on every system but Windows and Mac, where SWT may run on GTK
	 */
	public static boolean couldBeUsingGTK() {
		return s_type != Type.WINDOWS && s_type != Type.MAC;
	}
}

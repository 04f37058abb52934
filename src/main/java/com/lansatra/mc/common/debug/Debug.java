package com.lansatra.mc.common.debug;

/**
 * Debug mode, switched on with the system property com.lansatra.mc.debug=true.
 */
public final class Debug {
	private static final boolean s_debug = Boolean.getBoolean("com.lansatra.mc.debug"); //$NON-NLS-1$

	private Debug() {
		throw new Error("Don't instantiate"); //$NON-NLS-1$
	}

	public static boolean isDebug() {
		return s_debug;
	}
}

package com.lansatra.mc.ui.misc;

import org.eclipse.osgi.util.NLS;

/**
 * String externalization using NLS.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.misc.messages"; //$NON-NLS-1$

	public static String HelpAction_TOOLTIP;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

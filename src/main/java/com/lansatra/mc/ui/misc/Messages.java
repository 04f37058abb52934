/*
 * Holds this package's localized texts in public static fields, which NLS fills from the messages
 * bundle by matching keys to field names.
 */
package com.lansatra.mc.ui.misc;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.misc.messages"; //$NON-NLS-1$

	public static String AbstractWarningItem_WARNING;

	public static String HelpAction_TOOLTIP;

	static {
		// Runs once when the class loads, so the fields hold their texts before any caller reads
		// them.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

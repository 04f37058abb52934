/*
 * Fills the public static string fields with localized text from the messages resource bundle when
 * the class first loads; NLS matches each field to the bundle key of the same name.
 */
package com.lansatra.mc.ui.accessibility;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.accessibility.messages"; //$NON-NLS-1$

	static public String AccessibilityConstants_DIAL_ACCESSIBILITY;

	static public String AccessibilityConstants_GRAPH_ACCESSIBILITY;

	static public String AccessibilityConstants_GRAPH_NAVIGATOR_ACCESSIBILITY;

	static public String AccessibilityConstants_LEGEND_TEXT;

	static public String AccessibilityConstants_PIE_CHART_ACCESSIBILITY;

	// Static initializer to ensure the resource bundles is loaded...
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

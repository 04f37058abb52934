/*
 * At class load, NLS fills each public static String field from the matching key in the properties
 * bundle named by BUNDLE_NAME.
 */
package com.lansatra.mc.ui.sections;

import org.eclipse.osgi.util.NLS;

/**
 * String externalization using NLS.
 *
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.sections.messages"; //$NON-NLS-1$

	public static String ViewerSectionPart_SELECT_ALL_TEXT;
	public static String MCClientSectionPart_FAILED_TO_INITIALIZE_COMPONENT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The class holds only static fields and is never instantiated.
	 */
	private Messages() {
	}
}

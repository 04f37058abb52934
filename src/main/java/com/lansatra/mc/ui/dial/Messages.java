/*
 * Holds the dial package's localized strings: when the class loads, NLS fills each public static
 * String field from the key of the same name in the bundle named by BUNDLE_NAME.
 */
package com.lansatra.mc.ui.dial;

import org.eclipse.osgi.util.NLS;

/**
 * String externalization using NLS.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.dial.messages"; //$NON-NLS-1$

	public static String DeviceDescriptionFactory_MEMORY_DIAL_TYPE;
	public static String DeviceDescriptionFactory_PERCENT_DIAL_TYPE;
	public static String DeviceDescriptionFactory_TIME_SPAN_MILLISECONDS_DIAL_TYPE;
	public static String DeviceDescriptionFactory_TIME_SPAN_NANOSECONDS_DIAL_TYPE;
	public static String DeviceDescriptionFactory_TIME_SPAN_SECONDS_DIAL_TYPE;
	public static String ScientificDeviceDescription_SCIENTIFIC_NOTATION_TEXT;
	public static String SemiScientificDeviceDescription_SMALL_NUMBERS_TEXT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private: the class only carries static fields and is never instantiated.
	 */
	private Messages() {
	}
}

/*
 * Holds localized strings as static fields that NLS fills from the messages bundle when the class
 * loads. Each field's name is its key in that bundle. Because the constructor is private, the
 * class only serves as a holder for these strings.
 */
package com.lansatra.mc.ui.model.fields;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle resolved by NLS.initializeMessages in the static block
	 * below.
	 */
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.model.fields.messages"; //$NON-NLS-1$

	// BooleanField
	public static String BooleanField_STRING_VALUE_FALSE;
	public static String BooleanField_STRING_VALUE_TRUE;

	// ByteField
	public static String ByteField_BYTE;
	public static String ByteField_BYTES;
	public static String ByteField_kB;
	public static String ByteField_MB;
	public static String ByteField_GB;

	// ClassField
	public static String ClassField_BOOTSTRAP_CLASS_LOADER;

	// Field
	public static String Field_N_A;

	// NumberField
	public static String NumberField_UNIT_PER_SECOND;

	// ThreadField
	public static String ThreadField_JAVA_THREAD_ID_TOOLTIP;

	// TicksFields
	public static String TicksFields_TICKS_UNIT_X_TEXT;

	// TimespanParser
	public static String TimespanParser_MISSING_UNIT_FOR_X;

	// MethodField
	public static String MethodField_TOOLTIP_NATIVE_MSG;
	public static String MethodField_TOOLTIP_FILE_NO_LINE_MSG;
	public static String MethodField_TOOLTIP_FILE_WITH_LINE_MSG;
	public static String MethodField_FRAME_LINE;
	public static String MethodField_BCI;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; the strings are read through the static fields.
	 */
	private Messages() {
	}
}

/*
 * Holds this package's localized UI strings. When the class loads, NLS fills each public static
 * String field from the bundle entry whose key equals the field name.
 */
package com.lansatra.mc.ui.fields;

import org.eclipse.osgi.util.NLS;

/**
 * Static class for accessing a specified property file containing the nls strings.
 */
public class Messages extends NLS {

	/**
	 * NLS resolves this base name to the package's messages properties file and its locale
	 * variants.
	 */
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.fields.messages";//$NON-NLS-1$

	/**
	 * Each field name must match a bundle key exactly. NLS gives a field with no matching key a
	 * "missing message" text instead of leaving it null.
	 */
	public static String BasicFieldMenuHandler_TABLE_MENU_CLIPBOARD_SETTINGS_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_COPY_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_CONFIGURE_TABLE_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_MORE_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_SELECT_ALL_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_COPY_ONLY_VISIBLE_COLUMNS_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_COPY_AS_RAW_DATA_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_RETURN_VALUE_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_CLASS_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_PARAMETERS_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_VISIBLE_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_PACKAGE_NAME_TEXT;
	/**
	 * FieldViewerFilterControl appends this tip below a filter error, and it uses the next two
	 * keys for the single-column label and the text box tooltip.
	 */
	public static String FieldViewerFilterControl_FILTER_EXPRESSION_TIP;
	public static String FieldViewerFilterControl_FILTER_SINGLE_COLUMN_TEXT;
	public static String FieldViewerFilterControl_TYPE_FILTER_TOOLTIP_TEXT;
	public static String PieFieldViewer_REST_SLICE_TOOLTIP_TEXT;
	/**
	 * Used as the filter label when the combo is shown.
	 */
	public static String TableSectionPart_FILTER_COLUMN_TEXT;
	public static String TableSectionPart_TABLE_SETTINGS_TEXT;
	public static String TableSettingsDialog_TABLE_SETTINGS_TITLE;
	public static String TableSettingsDialog_TABLE_SETTINGS_DESCRIPTION_TEXT;
	public static String TableSettingsDialog_ASCENDING;
	public static String TableSettingsDialog_DESCENDING;
	public static String TableSettingsDialog_MINIMUM_WIDTH;
	public static String TableSettingsDialog_INITIAL_SORT_ORDER_ASCENDING;
	public static String TableSettingsDialog_VISIBLE;
	public static String TableSettingsDialog_MINIMUM_WIDTH_IN_PIXELS;
	public static String TableSettingsDialog_WEIGHT_FACTOR;
	public static String TableSettingsDialog_INITIAL_SORT_ORDER;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Prevents instantiation, so the strings are reached only through the static fields.
	 */
	private Messages() {
	}
}

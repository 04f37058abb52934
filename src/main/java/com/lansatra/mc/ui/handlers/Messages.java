/*
 * Holds the localized menu texts used by FieldMenus; NLS fills each public static field from the
 * properties bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.lansatra.mc.ui.handlers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Bundle base name resolved on the classpath, so the texts come from messages.properties and
	 * its locale variants in this package.
	 */
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.handlers.messages"; //$NON-NLS-1$

	public static String FieldViewerContributionFactory_VIEW_COLUMNS_MENU_TEXT;
	public static String FieldViewerContributionFactory_SORT_COLUMNS_MENU_TEXT;
	public static String FieldViewerContributionFactory_CONFIGURE_TEXT;

	public static String FieldViewerContributionFactory_METHOD_CLASS_MENU_TEXT;
	public static String FieldViewerContributionFactory_METHOD_CLASS_PACKAGE_NAME_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_CLASS_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_PARAMETERS_MENU_TEXT;
	public static String FieldViewerContributionFactory_METHOD_PARAMETERS_PACKAGE_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_PARAMETERS_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_RETURN_VALUE_MENU_TEXT;
	public static String FieldViewerContributionFactory_SORT_ASCENDING_TEXT;
	public static String FieldViewerContributionFactory_SORT_DESCENDING_TEXT;
	public static String FieldViewerContributionFactory_METHOD_RETURN_VALUE_PACKAGE_NAME_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_RETURN_VALUE_VISIBLE_TEXT;
	/**
	 * FieldMenus passes this text to NLS.bind together with the method field's name.
	 */
	public static String FieldViewerContributionFactory_SETTINGS_METHOD_FIELD_X_TEXT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, since the class only serves as a holder of static strings.
	 */
	private Messages() {
	}
}

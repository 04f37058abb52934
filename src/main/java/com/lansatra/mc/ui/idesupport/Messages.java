/*
 * Loads localized UI strings: when the class is loaded, NLS fills each public static String field
 * from the same-named key in the messages bundle.
 */
package com.lansatra.mc.ui.idesupport;

import org.eclipse.osgi.util.NLS;

/**
 * Messages.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.idesupport.messages"; //$NON-NLS-1$

	public static String BasicIDESupport_FILE_ALREADY_EXIST_TITLE;
	public static String BasicIDESupport_FILE_ALREADY_MESSAGE_TEXT;
	public static String TrayManager_EXIT_MENU_ACTION_TEXT;
	public static String TrayManager_JROCKIT_MISSION_CONTROL_TEXT;
	public static String TrayManager_OPEN_MENU_ITEM_TEXT;

	static {
		// Runs once, at class initialization, so the fields are set before first use.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

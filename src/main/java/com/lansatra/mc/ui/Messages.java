/*
 * Holds localized UI strings: the static initializer has Eclipse NLS load the messages bundle and
 * assign each public static String field the entry whose key matches its field name.
 */
package com.lansatra.mc.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.messages"; //$NON-NLS-1$
	/**
	 * Field names double as bundle keys, so renaming a field needs the same rename in the
	 * properties file.
	 */
	public static String MCAbstractUIPlugin_ERROR_HAS_OCCURRED_TEXT;
	public static String MCAbstractUIPlugin_ERROR_RUNNING_TASK_TEXT;
	public static String MCAbstractUIPlugin_PROGRESS_TASK_INTERRUPTED_TEXT;
	public static String MCMasterDetails_HORIZONTAL_LAYOUT;
	public static String MCMasterDetails_VERTICAL_LAYOUT;
	public static String MCPathEditorInput_UNKNOWN_TEXT;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
		// Not meant to be instantiated.
	}
}

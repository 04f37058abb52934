/*
 * Loads the wizard page texts from the messages bundle into the static string fields through NLS
 * when the class initializes.
 */
package com.lansatra.mc.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.wizards.messages"; //$NON-NLS-1$
	public static String TreeContentProviderWizardPage_DESELECT_ALL_TEXT;
	public static String TreeContentProviderWizardPage_SELECT_ALL_TEXT;
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

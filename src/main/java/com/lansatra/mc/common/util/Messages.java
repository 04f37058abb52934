package com.lansatra.mc.common.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the common packages, looked up by key with a fallback.
 */
public final class Messages {
	private static final String BUNDLE_NAME = "com.lansatra.mc.common.util.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * @return the text for the key, or defaultValue if the bundle has no such key
	 */
	public static String getString(String key, String defaultValue) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}
}

/*
 * Holds two string keys shared as field names; the private constructor blocks instantiation.
 */
package com.lansatra.mc.ui.security;

public final class Constants {
	public static final String PASSWORD1_FIELD_NAME = "wizards.masterpassword.text.password1"; //$NON-NLS-1$
	public static final String PASSWORD2_FIELD_NAME = "wizards.masterpassword.text.password2"; //$NON-NLS-1$

	private Constants() {

	}

}

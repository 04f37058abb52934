/*
 * Holds the parser's localized error texts. NLS.initializeMessages in the static block fills each
 * public static String from the properties bundle named by BUNDLE_NAME, matching bundle keys to
 * field names, so a renamed field needs its key renamed too. Names ending in _X take one argument
 * through NLS.bind.
 */
package com.lansatra.mc.ui.model.fields.filtering;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.ui.model.fields.filtering.messages"; //$NON-NLS-1$
	public static String EXPRESSION_FACTORY_COULD_NOT_READ_VALUE;
	public static String EXPRESSION_FACTORY_EXPRESSION_NOT_COMPLETE;
	public static String EXPRESSION_FACTORY_MISSING_RIGHT_PARENTHESIS;
	public static String EXPRESSION_FACTORY_MISSING_REGULAR_EXPRESSION;
	public static String EXPRESSION_FACTORY_MISSING_VALUE_AFTER_OPERATOR;
	public static String EXPRESSION_FACTORY_UNABLE_TO_READ_X;
	public static String EXPRESSION_FACTORY_UNKNOWN_OPERATOR_X;
	public static String ExpressionFactory_NOT_A_VALID_REGULAR_EXPRESSION;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

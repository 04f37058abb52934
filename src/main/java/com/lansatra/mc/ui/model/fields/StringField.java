package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

/**
 * A field for string values.
 */
public class StringField extends Field {
	public static final String PROPERTY_MULTI_LINE = "multiLine"; //$NON-NLS-1$

	/**
	 * Creates a string field.
	 * 
	 * @param id
	 *            The identification number.
	 */
	public StringField(int id) {
		super(id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String formatForClipboard(Object object) {
		// The default (clipboard) formatter is the same as the UI formatter
		return formatObject(object);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object parse(Tokenizer tokenizer) {
		// Consumes exactly one token, so only the first token of a multi-token value is returned.
		return tokenizer.next().text;
	}
}

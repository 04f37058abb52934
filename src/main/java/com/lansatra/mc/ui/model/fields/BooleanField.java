package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;

/**
 * Field for Boolean values.
 */
public class BooleanField extends Field {
	public BooleanField(int index) {
		super(index);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Boolean) {
			return ((Boolean) object).booleanValue() ? Messages.BooleanField_STRING_VALUE_TRUE
					: Messages.BooleanField_STRING_VALUE_FALSE;
		}
		return super.formatObject(object);
	}

	/**
	 * Reads the shown texts or "true" and "false", ignoring case; anything else gives null and is
	 * not consumed.
	 */
	@Override
	public Object parse(Tokenizer tokenizer) {
		Token token = tokenizer.peek();
		if (token.text.equalsIgnoreCase(Messages.BooleanField_STRING_VALUE_TRUE)
				|| token.text.equalsIgnoreCase(Boolean.TRUE.toString())) {
			tokenizer.next();
			return Boolean.TRUE;
		} else if (token.text.equalsIgnoreCase(Messages.BooleanField_STRING_VALUE_FALSE)
				|| token.text.equalsIgnoreCase(Boolean.FALSE.toString())) {
			tokenizer.next();
			return Boolean.FALSE;
		}
		return null;
	}
}

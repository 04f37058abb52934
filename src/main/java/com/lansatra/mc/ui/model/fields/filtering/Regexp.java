/*
 * Accepts only String objects whose entire text matches the pattern, and rejects any other object,
 * including null.
 */
package com.lansatra.mc.ui.model.fields.filtering;

import java.util.regex.Pattern;

final class Regexp implements IExpression {
	private final Pattern m_pattern;

	public Regexp(Pattern pattern) {
		m_pattern = pattern;
	}
	public boolean evaluate(Object object) {
		if (object instanceof String) {
			return m_pattern.matcher((String) object).matches();
		}
		return false;
	}
}

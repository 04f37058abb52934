/*
 * Formats an object through the field and matches that text against the stored pattern without
 * regard to case. FilterMatcher does the matching after autoAddKleene adjusts the pattern with
 * Where.AFTER.
 */
package com.lansatra.mc.ui.model.fields.filtering;

import com.lansatra.mc.ui.fields.FilterMatcher;
import com.lansatra.mc.ui.model.fields.Field;

final class Wildcard implements IExpression {
	private final String m_filterExpression;
	private final Field m_field;

	public Wildcard(Field field, String expression) {
		m_field = field;
		m_filterExpression = expression;
	}
	public boolean evaluate(Object object) {
		String filterString = m_field.formatObject(object);
		// formatObject runs even for a null object, but a null object or null text is rejected.
		if (object != null && filterString != null) {
			return FilterMatcher.getInstance().matchCaseUnsensitive(filterString, 
					 FilterMatcher.autoAddKleene(m_filterExpression,  FilterMatcher.Where.AFTER));
		}
		return false;
	}
}

/*
 * Accepts an object when the field's compare of it with the stored value returns a negative
 * number.
 */
package com.lansatra.mc.ui.model.fields.filtering;

import com.lansatra.mc.ui.model.fields.Field;

final class Less implements IExpression {
	private final Field m_field;
	private final Object m_value;

	public Less(Field field, Object value) {
		m_field = field;
		m_value = value;
	}
	public boolean evaluate(Object object) {
		if (m_field.compare(object, m_value, true) < 0) {
			return true;
		} else {
			return false;
		}
	}
}

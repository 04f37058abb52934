/*
 * Accepts an object when the field's compare of it against the stored value, with true as the
 * third argument, returns zero.
 */
package com.lansatra.mc.ui.model.fields.filtering;

import com.lansatra.mc.ui.model.fields.Field;

final class Equal implements IExpression {
	private final Field m_field;
	private final Object m_value;

	public Equal(Field field, Object value) {
		m_field = field;
		m_value = value;
	}
	public boolean evaluate(Object object) {
		if (m_field.compare(object, m_value, true) == 0) {
			return true;
		} else {
			return false;
		}
	}
}

/*
 * Constant expression that accepts or rejects every object alike, whatever the object is.
 */
package com.lansatra.mc.ui.model.fields.filtering;

final class BooleanValue implements IExpression {
	private final boolean m_value;

	public BooleanValue(boolean value) {
		m_value = value;
	}
	public boolean evaluate(Object object) {
		return m_value;
	}
}

/*
 * Accepts an object when either sub-expression does, and the right side runs only if the left
 * rejects.
 */
package com.lansatra.mc.ui.model.fields.filtering;

final class Or implements IExpression {
	private final IExpression m_left;
	private final IExpression m_right;

	public Or(IExpression left, IExpression right) {
		m_left = left;
		m_right = right;
	}
	public boolean evaluate(Object object) {
		if (m_left.evaluate(object) || m_right.evaluate(object)) {
			return true;
		} else {
			return false;
		}
	}
}

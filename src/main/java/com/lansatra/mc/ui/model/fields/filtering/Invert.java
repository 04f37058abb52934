/*
 * Negates the wrapped expression's result for each object.
 */
package com.lansatra.mc.ui.model.fields.filtering;

final class Invert implements IExpression {
	private final IExpression m_evaluator;

	public Invert(IExpression evaluator) {
		m_evaluator = evaluator;
	}
	public boolean evaluate(Object object) {
		return !m_evaluator.evaluate(object);
	}
}

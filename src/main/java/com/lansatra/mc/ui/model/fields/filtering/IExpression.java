package com.lansatra.mc.ui.model.fields.filtering;

/**
 * A boolean logic expression that can filter a field in a table.
 */
public interface IExpression {
	/**
	 * Returns true if the object should be allowed through the filter.
	 * 
	 * @param object the object to filter.
	 * @return true, if the object should be kept, false if it should be filtered
	 *         out.
	 */
	boolean evaluate(Object object);
}

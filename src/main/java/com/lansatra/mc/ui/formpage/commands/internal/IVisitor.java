package com.lansatra.mc.ui.formpage.commands.internal;

/**
 * Callback interface used by <code>Traverser</code> to visit window elements
 * and their children
 */
public interface IVisitor {

	/**
	 * Visits an element, when visiting the children of an element traverser
	 * passes itself as argument.
	 * 
	 * @param element
	 *            current element.
	 * @param text
	 *            text of element.
	 * @param identifier
	 *            identifier for element.
	 */
	public void visit(Object element, String text, String identifier);
}

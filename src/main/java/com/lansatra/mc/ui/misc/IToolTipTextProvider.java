package com.lansatra.mc.ui.misc;

/**
 * Gives the tooltip text of an element shown in a table or tree.
 */
public interface IToolTipTextProvider {
	/**
	 * @param element
	 *            the element under the pointer
	 * @return the tooltip text, or null for none
	 */
	String getToolTipText(Object element);
}

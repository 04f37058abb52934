package com.lansatra.mc.ui.misc;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Color;

/**
 * A label provider that also provides a color for each element.
 */
public interface IColorProvider  extends ILabelProvider
{
	/**
	 * @param element
	 * @return the color for the item, null if none.
	 */
	public Color getColor(Object element);
}

package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.misc.MCColor;

public interface IDialProvider {

	/**
	 * Returns a value for input data. May not be null.
	 */
	public double getValue(Object data);

	/**
	 * Returns the color for input data. May not be null.
	 */
	public MCColor getColor(Object data);

}

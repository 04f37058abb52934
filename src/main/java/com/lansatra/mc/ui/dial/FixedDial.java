package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.misc.MCColor;

/**
 * A dial provider for fixed values.
 */
public class FixedDial implements IDialProvider {

	private final double m_value;

	private final MCColor m_color;

	/**
	 * Creates a fixed series with a certain color and value.
	 * 
	 * @param color
	 *            the color for the series
	 * @param fixedValue
	 *            the value to return for all calls to getValue(...) where the
	 *            data is not a Number
	 */
	public FixedDial(MCColor color, double fixedValue) {
		m_value = fixedValue;
		m_color = color;
	}

	/**
	 * Creates a fixed series with a certain color. See
	 * {@link FixedDial#FixedDial(MCColor, double)}
	 * 
	 * @param color
	 *            the color for the series
	 */
	public FixedDial(MCColor color) {
		m_color = color;
		m_value = Double.NEGATIVE_INFINITY;
	}

	/**
	 * Returns the color set in the constructor.
	 */
	public MCColor getColor(Object data) {
		return m_color;
	}

	/**
	 * Returns the value set in the constructor if data is not a Number, else
	 * the data value is returned.
	 */
	public double getValue(Object data) {
		if (data instanceof Number) {
			return ((Number) data).doubleValue();
		}
		return m_value;
	}
}

package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.misc.MCColor;

/**
 * Class that allows general information to be presented in the form of an
 * unobtrusive dial. The class tracks max values and can return them.
 */
public class WatermarkDial implements IDialProvider {

	private double m_maxValue;

	private final MCColor m_color;

	/**
	 * Creates a watermark dial with the color specified by color. The alpha of
	 * the color is set to 50.
	 * 
	 * @param color
	 *            The color this dial should be.
	 */
	public WatermarkDial(MCColor color) {
		m_maxValue = Double.NEGATIVE_INFINITY;
		m_color = color;
		m_color.setAlpha(50);
	}

	/**
	 * Returns the color set in the constructor.
	 */
	public MCColor getColor(Object data) {
		return m_color;
	}

	/**
	 * Returns the max value seen so far, including data if it is a Number.
	 */
	public double getValue(Object data) {
		m_maxValue = Math.max(getDoubleValue(data), m_maxValue);
		return m_maxValue;
	}

	private double getDoubleValue(Object data) {
		if (data instanceof Number) {
			return ((Number) data).doubleValue();
		}
		return Double.NEGATIVE_INFINITY;
	}

	public void clearWatermark() {
		m_maxValue = Double.NEGATIVE_INFINITY;
	}
}

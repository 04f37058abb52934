package com.lansatra.mc.ui.dial;

import org.eclipse.swt.graphics.Image;

/**
 * Representation of a shift step to be used with the {@link ShiftingDeviceDescription}.
 */
public class ShiftStep {
	private final String m_name;
	private final Image m_image;
	private final double m_start;
	private final double m_end;
	private final double m_normalizationFactor;

	public ShiftStep(String name, double startValue, double endValue, double normalizationFactor, Image image) {
		m_name = name;
		m_normalizationFactor = normalizationFactor;
		m_image = image;
		m_start = startValue;
		m_end = endValue;
	}
	
	/**
	 * The text to be displayed as this dial
	 * @return the name/text
	 */
	public String getDialText() {
		return m_name;
	}
	
	/**
	 * Access the image for this step.
	 * @return the image for this step
	 */
	public Image getImage() {
		return m_image;
	}
	
	/**
	 * Access the normalization factor associated with the step.
	 * @return the normalization factor
	 */
	public double getNormalizationFactor() {
		return m_normalizationFactor;
	}
	
	/**
	 * The start value from which the step is valid
	 * @return the start
	 */
	public double getStart() {
		return m_start;
	}
	
	/**
	 * The end value up to which the step is valid
	 * @return the end
	 */
	public double getEnd() {
		return m_end;
	}
}

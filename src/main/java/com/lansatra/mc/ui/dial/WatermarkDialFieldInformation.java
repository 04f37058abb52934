package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.model.fields.Field;

/**
 * Class used for monitoring and returning the current watermark max value.
 */
public class WatermarkDialFieldInformation implements IDialInformationProvider {

	private final Field m_field;
	private double m_maximum = Double.NEGATIVE_INFINITY;

	public WatermarkDialFieldInformation(Field field) {
		m_field = field;
	}

	/**
	 * Returns the tooltip of the field for the current max value.
	 */
	public String getDescription(Object data) {
		return m_field.getTooltip(getMax(data));
	}

	/**
	 * Returns the name of the field.
	 */
	public String getName(Object data) {
		return m_field.getName();
	}

	/**
	 * Returns the current max value by calling m_field.formatObject.
	 */
	public String getValue(Object data) {
		return m_field.formatObject(getMax(data));
	}

	protected Double getMax(Object data) {
		if (data instanceof Number) {
			Number n = (Number)data;
			m_maximum = Math.max(n.doubleValue(), m_maximum);
		}
		return m_maximum;
	}

	/**
	 * Clears the current max value.
	 */
	public void clearWatermark() {
		m_maximum = Double.NEGATIVE_INFINITY;
	}
}

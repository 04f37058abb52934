package com.lansatra.mc.common.unit;

/**
 * A display unit that always shows numbers in one unit: a value is divided by the multiplier and
 * followed by the unit name, e.g. multiplier 1000 and unit "kHz" for a value in Hz.
 */
public class FixedUnitFormatter extends DisplayUnit<Number> {
	private final String m_unitName;
	private final double m_unitMultiplier;

	public FixedUnitFormatter(ContentType<Number> contentType, String identifier, String unitName,
			double unitMultiplier) {
		super(contentType, identifier);
		m_unitName = unitName;
		m_unitMultiplier = unitMultiplier;
	}

	public String getUnitName() {
		return m_unitName;
	}

	/**
	 * @return how many raw units make one displayed unit
	 */
	public double getUnitMultiplier() {
		return m_unitMultiplier;
	}
}

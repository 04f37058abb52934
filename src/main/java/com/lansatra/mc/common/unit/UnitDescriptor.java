package com.lansatra.mc.common.unit;

/**
 * Describes how the values of a column are shown: the display unit and whether the values are a
 * rate per second (a derivative).
 */
public class UnitDescriptor {
	private final DisplayUnit<?> m_displayUnit;
	private final boolean m_derivative;

	public UnitDescriptor(DisplayUnit<?> displayUnit, boolean derivative) {
		m_displayUnit = displayUnit;
		m_derivative = derivative;
	}

	public DisplayUnit<?> getDisplayUnit() {
		return m_displayUnit;
	}

	public boolean getDerivative() {
		return m_derivative;
	}
}

/*
 * Displays and parses numbers in one fixed unit. Values are divided by a conversion factor for
 * display and multiplied by it when parsed. The unit name and factor are stored as string
 * properties through setProperty. The factor is parsed lazily and cached in m_cachedFactor, where
 * NaN means "not parsed yet".
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.NumberFormat;
import java.text.ParseException;

@SuppressWarnings("nls")
public class FixedUnitField extends NumberField {
	private static final String UNIT_NAME = "unit";
	private static final String CONVERSION_FACTOR = "conversionFactor";
	/**
	 * Shared by all instances and fixed at three decimals in the default locale's style. For
	 * example, 2500 with factor 1000 and unit "kB" shows as "2.500 kB".
	 */
	private static NumberFormat s_numberFormat = NumberFormat.getInstance();
	static {
		s_numberFormat.setMaximumFractionDigits(3);
		s_numberFormat.setMinimumFractionDigits(3);
	}

	private double m_cachedFactor = Double.NaN;

	public FixedUnitField(int index) {
		super(index);
	}

	public void setUnit(String unit) {
		setProperty(UNIT_NAME, unit);
	}

	public void setConversionFactor(double conversionFactor) {
		// Cleared first so the next getConversionFactor call reparses the new property.
		m_cachedFactor = Double.NaN;
		setProperty(CONVERSION_FACTOR, Double.toString(conversionFactor));
	}

	public String formatObject(Object objectValue) {
		if (objectValue instanceof Number) {
			Number number = (Number) objectValue;
			if (isValid(number)) {
				return s_numberFormat.format(number.doubleValue() / getConversionFactor()) + ' ' + getUnit();
			}
		}
		// Non-numbers and numbers rejected by isValid get the default text.
		return defaultFormat(null);
	}

	double getConversionFactor() {
		if (Double.isNaN(m_cachedFactor)) {
			m_cachedFactor = parseFactor();
		}
		return m_cachedFactor;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		String unit = getProperty(UNIT_NAME);
		if (unit == null) {
			return ""; 
		} else {
			return unit;
		}
	}

	private double parseFactor() {
		String conversionFactor = getProperty(CONVERSION_FACTOR);
		if (conversionFactor != null) {
			try {
				return Double.parseDouble(conversionFactor);
			} catch (NumberFormatException e) {
				// Fall through
			}
		}
		// A missing or unparsable property gives 1.0, so values are shown unscaled.
		return 1.0;
	}

	public Object parse(Tokenizer tokenizer) throws ParseException {
		Number value = NumberField.parseNumber(tokenizer);
		if (value != null) {
			double result = value.doubleValue();
			if (tokenizer.hasNext()) {
				String unit = getUnit();
				double conversionFactor = getConversionFactor();
				Token token = tokenizer.peek();
				// The unit must match exactly, including case. Otherwise the token is left in
				// place and the number is taken as already scaled. With factor 1000 and unit "kB",
				// "2.5 kB" gives 2500.0 and "2.5" gives 2.5.
				if (token.text.equals(unit))
				{
					tokenizer.next();
					result *= conversionFactor;
				}
			}
			return result;
		} else {
			return null;
		}
	}
}

/*
 * Formats fractions as localized percentages with a fixed number of decimals, copies them as plain
 * numbers scaled by 100, and parses percent text back into a fraction.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Fully specialized version of {@link NumberField}, displays only percentage values.
 */
public class PercentageField extends NumberField {

	private final NumberFormat m_percentageFormat = NumberFormat.getPercentInstance();

	public PercentageField(int identifier) {
		this(identifier, 2);
	}

	public PercentageField(int identifier, int accuracy) {
		super(identifier);
		// Minimum and maximum are equal, so with the default accuracy of 2, 0.1234 shows as 12.34%
		// in an English locale.
		m_percentageFormat.setMinimumFractionDigits(accuracy);
		m_percentageFormat.setMaximumFractionDigits(accuracy);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number && isValid((Number) object)) {
			return m_percentageFormat.format(((Number) object).doubleValue());
		}
		return defaultFormat(null);
	}

	@Override
	public String formatForClipboard(Object object) {
		if (object instanceof Number && isValid((Number) object)) {
			// Copied text has no percent sign: 0.1234 becomes 12.34 through the shared number
			// format.
			return NumberField.formatNumberForClipboard(100 * ((Number) object).doubleValue());
		}
		return defaultFormat(null);
	}

	@Override
	public String getUnit() {
		return "%"; //$NON-NLS-1$
	}

	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		Token token = tokenizer.peek();
		if (token == null) {
			return null;
		}
		ParsePosition pp = new ParsePosition(token.start);
		Number number = NumberFormat.getPercentInstance().parse(
				NumberField.replaceWithBreakingSpace(tokenizer.getText()), pp);
		// A percent parse divides by 100, so "12%" gives 0.12. The fallback returns the plain
		// number unscaled, so "12" gives 12.0, and text that is not a number at all throws
		// ParseException.
		if (pp.getIndex() == token.start) {
			// The percent sign may be missing, try parsing a plain number.
			number = NumberField.parseNumber(tokenizer);
			return number != null ? Double.valueOf(number.doubleValue()) : null;
		}
		// Adjust the actual tokenizer
		tokenizer.setCharacterPosition(pp.getIndex());
		return number != null ? Double.valueOf(number.doubleValue()) : null;
	}
}

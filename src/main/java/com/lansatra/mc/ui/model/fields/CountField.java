package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.NumberFormat;
import java.text.ParseException;

public class CountField extends NumberField {

	/**
	 * One NumberFormat instance is shared by every caller. NumberFormat is not synchronized, and
	 * its locale is fixed when the class loads.
	 */
	static NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

	static {
		// No fraction digits, so values are rounded using NumberFormat's default half-even mode
		// (2.5 becomes "2"). Grouping follows the locale.
		NUMBER_FORMAT.setMaximumFractionDigits(0);
		NUMBER_FORMAT.setMinimumFractionDigits(0);
	}

	public CountField(int id) {
		super(id);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number) {
			return formatNumber((Number) object);
		}
		return super.formatObject(object);
	}

	@Override
	public String formatForClipboard(Object object) {
		if (object instanceof Number) {
			return formatNumberForClipboard((Number) object);
		}
		return super.formatObject(object);
	}

	/**
	 * Format a counter number
	 *
	 * @param number
	 *            the given object
	 * @return
	 *         a proper formatted number
	 */
	public static String formatNumber(Number number) {
		if (isValid(number)) {
			return NUMBER_FORMAT.format(number);
		} else {
			// Invalid numbers are shown as the default text for null.
			return defaultFormat(null);
		}
	}

	/**
	 * Format a counter number. Removes any special chars such as non-breaking space.
	 *
	 * @param number
	 *            the given object
	 * @return a proper formatted clipboard friendly number
	 */
	public static String formatNumberForClipboard(Number number) {
		return removeNonBreakingSpace(formatNumber(number));
	}

	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		Number number = parseNumber(tokenizer);
		if (number != null) {
			// Any fraction is truncated, so 3.9 is stored as 3L.
			return Long.valueOf(number.longValue());
		}

		return null;
	}
}

/*
 * Formats and parses numeric identifiers as whole numbers without grouping separators, using one
 * shared NumberFormat. Display and clipboard both go through formatNumber, and the clipboard text
 * also has non-breaking spaces removed. Parsing reads the tokenizer's full text from the next
 * token's start, so it can run past token boundaries. It then moves the tokenizer to wherever
 * reading stopped.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Field for an identifier.
 */
public class IdentifierField extends NumberField {
	private static NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

	static {
		// For example, 123456 prints as "123456" rather than with a grouping separator, and
		// fractions are rounded away.
		NUMBER_FORMAT.setMaximumFractionDigits(0);
		NUMBER_FORMAT.setMinimumFractionDigits(0);
		NUMBER_FORMAT.setGroupingUsed(false);
	}

	/**
	 * Create an identifier field at the specified index.
	 * 
	 * @param index the index
	 */
	public IdentifierField(int index) {
		super(index);
	}

	@Override
	public String formatObject(Object objectValue) {
		if (objectValue instanceof Number) {
			return formatNumber((Number) objectValue);
		} else {
			return super.formatObject(objectValue);
		}
	}

	@Override
	public String formatForClipboard(Object objectValue) {
		if (objectValue instanceof Number) {
			return removeNonBreakingSpace(formatNumber((Number) objectValue));
		} else {
			return super.formatObject(objectValue);
		}
	}

	/**
	 * Format a number.
	 * 
	 * @param number the number
	 * @return the formatted number as a string
	 */
	public static String formatNumber(Number number) {
		// Invalid numbers print the same text as a missing value.
		if (isValid(number)) {
			return NUMBER_FORMAT.format(number);
		} else {
			return defaultFormat(null);
		}
	}

	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		Token token = tokenizer.peek();
		if (token != null) {
			ParsePosition position = new ParsePosition(token.start);
			Number result = NUMBER_FORMAT.parse(replaceWithBreakingSpace(tokenizer.getText()), position);
			// If the position did not move, nothing numeric was read and the token start becomes
			// the error offset. Otherwise the result is cut to a long, so "12.7" gives 12.
			if (position.getIndex() != token.start) {
				tokenizer.setCharacterPosition(position.getIndex());
				return result != null ? result.longValue() : null;
			} else {
				throw new ParseException("Numeric value " + token.text + " could not be read.", token.start); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			// With no token left, null is returned and nothing is consumed.
			return null;
		}
	}
}

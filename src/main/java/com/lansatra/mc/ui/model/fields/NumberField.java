/*
 * Number handling shared by numeric fields. It rejects sentinel values that mark missing data,
 * formats valid values with a default-locale NumberFormat, parses typed numbers from a Tokenizer
 * and orders values by their double value. Both formats are static, so every NumberField instance
 * and subclass shares the same objects.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import org.eclipse.osgi.util.NLS;

/**
 * Common methods for number fields.
 */
public class NumberField extends Field {

	private static NumberFormat m_numberFormat = NumberFormat.getInstance();

	/**
	 * Its fraction digits are set on each formatNumberForClipboardWithPrecision call and keep the
	 * last value afterwards.
	 */
	private static NumberFormat m_numberHighPrecision = NumberFormat.getInstance();

	public NumberField(int identifier) {
		super(identifier);
	}

	/**
	 * Integer.MIN_VALUE and Long.MIN_VALUE count as missing. For Double, NaN, negative infinity
	 * and the marker below count as missing, while positive infinity is valid. Types not listed,
	 * such as BigDecimal, always pass.
	 */
	public static boolean isValid(Number number) {
		if (number instanceof Integer) {
			if (number.intValue() != Integer.MIN_VALUE) {
				return true;
			}
		} else if (number instanceof Long) {
			if (number.longValue() != Long.MIN_VALUE) {
				return true;
			}
		} else if (number instanceof Double) {
			return !isPatchedNanosNA(number.doubleValue()) && !Double.isNaN(number.doubleValue())
					&& number.doubleValue() != Double.NEGATIVE_INFINITY;
		} else if (number instanceof Float) {
			return !Float.isNaN(number.floatValue()) && (number.floatValue() != Float.NEGATIVE_INFINITY);
		} else {
			return true;
		}
		return false;
	}

	private static boolean isPatchedNanosNA(double doubleValue) {
		if (doubleValue == -9.223372036854775E12) { // marker for a value that is not available
			return true;
		}

		return false;

	}

	public static String formatNumber(Number number) {
		if (isValid(number)) {
			return removeNonBreakingSpace(m_numberFormat.format(number));
		}
		return defaultFormat(null);
	}

	/**
	 * Some locales group digits with a non-breaking space; this turns those into plain spaces in
	 * the returned text.
	 */
	protected static String removeNonBreakingSpace(String string) {
		return string.replace('\u00A0', ' ');
	}

	protected static String replaceWithBreakingSpace(String string) {
		return string.replace(' ', '\u00A0');
	}

	public static String formatNumberForClipboard(Number number) {
		return removeNonBreakingSpace(formatNumber(number));
	}

	public static String formatNumberForClipboardWithPrecision(Number value, int fractionalDigits) {
		if (isValid(value)) {
			m_numberHighPrecision.setMaximumFractionDigits(fractionalDigits);
			m_numberHighPrecision.setMinimumFractionDigits(fractionalDigits);
			return removeNonBreakingSpace(m_numberHighPrecision.format(value));
		}
		return defaultFormat(null);
	}

	public void setTimeBased(boolean timeBased) {
		setBoolean("timeBased", timeBased); //$NON-NLS-1$
	}

	public boolean getTimeBased() {
		return getBoolean("timeBased", false); //$NON-NLS-1$
	}
	
	/**
	 * With timeBased set, the unit is wrapped in the localized per-second message; otherwise it is
	 * returned unchanged.
	 */
	protected String getTimeUnit(String unit) {
		return (getTimeBased() ?  NLS.bind(Messages.NumberField_UNIT_PER_SECOND, unit) : unit);		
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number) {
			return formatNumber((Number) object);
		} else {
			return super.formatObject(object);
		}
	}

	@Override
	public String formatForClipboard(Object object) {
		if (object instanceof Number) {
			return formatNumberForClipboard((Number) object);
		} else {
			return super.formatObject(object);
		}
	}

	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		return parseNumber(tokenizer);
	}

	@Override
	public int compare(Object a, Object b, boolean direction) {
		if (a instanceof Number && b instanceof Number) {
			// A true direction sorts ascending, and false swaps the operands for descending order.
			// Mixed or non-numeric values are compared by their defaultFormat text instead.
			if (direction) {
				return compareNumber((Number) a, (Number) b);
			}
			return compareNumber((Number) b, (Number) a);
		}
		if (direction) {
			return defaultFormat(a).compareTo(defaultFormat(b));
		}
		return defaultFormat(b).compareTo(defaultFormat(a));
	}

	/**
	 * Any comparison involving NaN returns 0, and longs too large for exact double precision can
	 * compare equal.
	 */
	public static int compareNumber(Number numberA, Number numberB) {
		double a = numberA.doubleValue();
		double b = numberB.doubleValue();

		if (a < b) {
			return -1;
		} else if (a > b) {
			return 1;
		} else {
			return 0;
		}
	}

	protected static Double parseNumber(Tokenizer tokenizer) throws ParseException {
		Token token = tokenizer.peek();
		if (token != null) {
			ParsePosition p = new ParsePosition(token.start);
			// Reads the whole text from the peeked token's start, so it may run past that token.
			// Spaces become non-breaking first, so typed grouping spaces match locales that group
			// digits with them.
			Number n = m_numberFormat.parse(replaceWithBreakingSpace(tokenizer.getText()), p);
			if (p.getIndex() == token.start) {
				throw new ParseException("Numeric value " + token.text + " could not be read.", token.start); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// For example, "1,234 ms" at position 0 in an English locale yields 1234.0 and moves
			// the tokenizer to position 5.
			tokenizer.setCharacterPosition(p.getIndex());
			return (n != null ? Double.valueOf(n.doubleValue()) : null);
		}
		return null;
	}
}

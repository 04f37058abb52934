/*
 * Displays and parses time spans held as milliseconds. Valid numbers go through TimeRangeToolkit,
 * with zero shown as a single seconds value. The tooltip shows seconds with three decimals, and
 * the clipboard copies the plain number. parse turns TimespanParser's nanoseconds into
 * milliseconds.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;
import com.lansatra.mc.common.util.TimeRangeToolkit;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Field used to display time spans.
 */
public class TimeSpanField extends NumberField {
	/**
	 * The leading space lets NO_TIME_SPAN and the tooltip read as number, then unit.
	 */
	private static final String SECONDS = ' ' + com.lansatra.mc.common.util.Messages.getString("TimeRangeToolkit_SECONDS_SHORT", "s"); //$NON-NLS-1$//$NON-NLS-2$
	private static final String NO_TIME_SPAN = "0" + SECONDS; //$NON-NLS-1$
	private final static int MILLIS_PER_SECOND = 1000;
	protected final static NumberFormat millisFractionFormat;
	/**
	 * Sets the clipboard precision for non-Double numbers; the one-argument constructor uses 3.
	 */
	private final int m_digits;
	
	static {
		// The fraction digits are fixed at three, so 1500 ms becomes 1.500, with the locale's
		// separator.
		millisFractionFormat = NumberFormat.getInstance();
		millisFractionFormat.setMaximumFractionDigits(3);
		millisFractionFormat.setMinimumFractionDigits(3);
	}
	
	/** @param id The identification number. */
	public TimeSpanField(int id) {
		this(id, 3);
	}
	
	/** 
	 * @param id The identification number. 
	 * @param digits - needed precision
	 */
	public TimeSpanField(int id, int digits) {
		super(id);
		m_digits = digits;
	}

	public String formatObject(Object o) {
		if (o instanceof Number) {
			Number value = (Number) o;
			if (isValid(value)) {
				return formatTimeSpan(value);
			} else {
				// Invalid numbers fall back with null, so their value is not shown.
				return super.formatObject(null);
			}
		}
		return super.formatObject(o);
	}

	private String formatTimeSpan(Number value) {
		if (value.doubleValue() == 0) {
			// Show zero as a single value instead of zeros on
			// every time unit.
			return NO_TIME_SPAN;
		}
		// longValue drops any fractional milliseconds, e.g. 2.9 becomes 2.
		return TimeRangeToolkit.convertMillisToString(value.longValue());
	}

	public String formatForClipboard(Object o) {
		if (o instanceof Number) {
			Number value = (Number) o;
			if (isValid(value)) {
				if (o instanceof Double) {
					// Doubles are copied with nine digits of precision
					return formatNumberForClipboardWithPrecision(value, 9);
				}
				return formatNumberForClipboardWithPrecision(value, m_digits);
			}
		}
		return super.formatForClipboard(null);
	}

	public String getUnit() {
		return "ms"; //$NON-NLS-1$
	}
	
	public String getTooltip(Object o) {
		if (o instanceof Number) {
			Number value = (Number) o;
			if (isValid(value)) {
				return millisFractionFormat.format(value.doubleValue()/MILLIS_PER_SECOND) + SECONDS;
			}
		}
		return null;
	}
	
	public Object parse(Tokenizer tokenizer) throws ParseException {
		Long time = TimespanParser.parse(tokenizer);
		if (time != null) {
			// Long-by-int division truncates, e.g. 1500000 ns gives 1 ms and 999999 ns gives 0.
			return time / 1000000;
		}
		return null;
	}
}

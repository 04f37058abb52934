package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Field used to display seconds.
 */
public class SecondsField extends NumberField {
	/**
	 * Shared by all instances; the static block below fixes it to exactly three decimals.
	 */
	private static NumberFormat secondsFormat = NumberFormat.getInstance();
	
	static {
		secondsFormat.setMaximumFractionDigits(3);
		secondsFormat.setMinimumFractionDigits(3);
	}
	
	/**
	 * @param id The identification number.
	 */
	public SecondsField(int id) {
		super(id);
	}

	@Override
	public String formatObject(Object o) {
		if (o instanceof Number) {
			Number value = (Number) o;
			if (isValid(value)) {
				return new StringBuilder(formatSeconds(value)).append(' ').append(com.lansatra.mc.common.util.Messages.getString("TimeRangeToolkit_SECONDS_SHORT", "s")).toString();  // $NON-NLS-1$//$NON-NLS-2$
			}
		}
		return super.formatObject(o);
	}

	@Override
	public String formatForClipboard(Object object) {
		if (object instanceof Number) {
			Number value = (Number) object;
			if (isValid(value)) {
				return formatSeconds(value);
			}
		}
		return super.formatObject(object);
	}

	private static String formatSeconds(Number o) {
		// Input is milliseconds, shown as seconds with three decimals, e.g. 1500 becomes "1.500"
		// (separator depends on locale).
		return secondsFormat.format(o.doubleValue() / 1000);
	}

	@Override
	public String getUnit() {
		return "s"; //$NON-NLS-1$
	}
	
	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		Long nanos = TimespanParser.parse(tokenizer);
		if (nanos == null) {
			return null;
		}
		// Parsed nanoseconds become milliseconds as a double, as formatObject takes them, e.g.
		// 2500000000 ns gives 2500.0; null when no time span was parsed.
		return nanos.longValue() / 1e6;
	}
}

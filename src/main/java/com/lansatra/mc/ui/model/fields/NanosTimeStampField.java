package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

/**
 * Representation of a time stamp given in nanoseconds. The value is converted to milliseconds and
 * displayed by a {@link TimeField}.
 */
public final class NanosTimeStampField extends NumberField {

	private static final long NANOS_PER_MILLIS = 1000000;
	/**
	 * Used only as a formatter; its identifier is never read here.
	 */
	private final TimeField MILLIS_TIME_FIELD = new TimeField(0);

	public NanosTimeStampField(int identifier) {
		super(identifier);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number) {
			long nanos = ((Number) object).longValue();
			// Dividing as a double keeps the sub-millisecond part, e.g. 1,500,000 ns becomes 1.5
			// ms rather than 1.
			return MILLIS_TIME_FIELD.formatObject(nanos / ((double) NANOS_PER_MILLIS));
		} else {
			return super.formatObject(object);
		}
	}

	@Override
	public Object parse(Tokenizer tokenizer) {
		// Parsing of time stamps is not supported.
		return null;
	}
}

package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.ParseException;

import org.eclipse.osgi.util.NLS;

/**
 * Class for parsing time spans. A time span is
 * a linear combination of time units.
 */
public final class TimespanParser {
	
	/**
	 * Factors are in nanoseconds, in descending order; parse relies on ordinal order, so
	 * reordering changes which combinations are accepted.
	 */
	enum TimeFactor {
		weeks(604800000000000L, "wk", "week", "weeks"),  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		days(86400000000000L, "d", "day", "days"), //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		hours(3600000000000L, "h", "hour", "hours"),   //$NON-NLS-1$//$NON-NLS-2$
		minutes(60000000000L, "min", "minute", "minutes"), //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		seconds(1000000000L, "s", "second", "seconds"),   //$NON-NLS-1$//$NON-NLS-2$
		millis(1000000L, "ms", "milli", "millis", "millisecond", "milliseconds"),  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
		micros(1000L, "us", "\u03BCs", "micro", "micros", "microsecond", "microseconds"),  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		nanos(1L, "ns", "nano", "nanos", "nanosecond", "nanoseconds"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
		
		private final long m_nanos;
		private final String[] m_identifier;
		private TimeFactor(long nanos, String... identifier) {
			m_identifier = identifier;
			m_nanos = nanos;
		}
		
		public String[] getRepresentations() {
			return m_identifier;
		}
		
		public long getNanos() {
			return m_nanos;
		}
		
		/**
		 * Only searches units at or after startFactor, i.e. the same size or smaller; matching is
		 * case sensitive, and an unknown or larger unit gives null.
		 */
		public static TimeFactor lookup(String identifier, TimeFactor startFactor) {
			for (TimeFactor f:values()) {
				if (f.ordinal() >= startFactor.ordinal()) {
					for (String rep : f.getRepresentations()) {
						if (rep.equals(identifier)) {
							return f;
						}
					}
				}
			}
			return null;
		}
		
		public static TimeFactor lookup(String identifier) {
			return lookup(identifier, TimeFactor.values()[0]);
		}
	}
	
	/**
	 * Parses a time span from the tokenizer.
	 * The spans are a linear combination of time spans. This means
	 * that for instance 1 week and 2.5 days is a valid time span,
	 * but 3 days and 1 week is not a valid combination.
	 *  
	 * @param tokenizer
	 * @return
	 */
	public static Long parse(Tokenizer tokenizer) throws ParseException {
		long timeSpan = 0L;
		TimeFactor[] factors = TimeFactor.values();
		int timeFactorIndex = 0;

		while (tokenizer.hasNext() && timeFactorIndex < factors.length) {

			double value = parseDouble(tokenizer);
			// A token that is not a number ends parsing; the span read so far is kept.
			if (Double.isNaN(value)) {
				break;
			}
			if (!tokenizer.hasNext()) {
				// A number with no token after it cannot be a span, so this is an error rather
				// than a stop.
				throw new ParseException(NLS.bind(Messages.TimespanParser_MISSING_UNIT_FOR_X, NumberField.formatNumber(value)), 0);
			}
			// The unit is only peeked, so a token that is not an acceptable unit is left for the
			// caller.
			String text = tokenizer.peek().text;
			TimeFactor tf = TimeFactor.lookup(text, factors[timeFactorIndex]);
			if (tf == null || tf.ordinal() < timeFactorIndex) {
				break;
			}
			// Following units must be smaller than this one
			timeFactorIndex = tf.ordinal() + 1;
			// Rounded to the nearest nanosecond, e.g. 2.5 days gives 216000000000000 ns;
			// Math.round clamps a product beyond long range to Long.MAX_VALUE.
			timeSpan += Math.round(value * tf.getNanos());
			tokenizer.next();
		}
		// Null means no unit was accepted, so "0 s" still yields 0 rather than null.
		if (timeFactorIndex > 0) {
			return timeSpan;
		}
		return null;
	}

	private static double parseDouble(Tokenizer tokenizer) {
		double value;
		try {
			value = NumberField.parseNumber(tokenizer);
		} catch (ParseException e) {
			// NaN signals that no number could be parsed.
			value = Double.NaN;
		}
		return value;
	}
}

package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.MessageFormat;
import java.text.ParseException;

public class TicksFields extends NumberField {
	
	private final TimeSpanField TIME_SPAN_FIELD =  new TimeSpanField(0);
	private final NumberField NUMBER_FIELD =  new NumberField(0);
	/**
	 * NaN means no rate has been set; negative infinity is treated as unset too.
	 */
	private double m_tickPerSecond = Double.NaN;
	
	/**
	 * An implementation of {@link Field} that converts a number to a time span
	 * by dividing by the ticksPerSecond. The ticks per second
	 * value must be set otherwise only units are shown
	 * 
	 * @param id
	 */
	public TicksFields(int id) {
		super(id);
	}

	public String formatObject(Object object) {
		if (object instanceof Number) {
			if (m_tickPerSecond != Double.NEGATIVE_INFINITY &&
					!Double.isNaN(m_tickPerSecond)) {
				// Ticks become milliseconds, e.g. 5000 ticks at 1000000 ticks/s gives 5 ms.
				double time = 1000 * ((Number) object).doubleValue() / m_tickPerSecond;
				return TIME_SPAN_FIELD.formatObject(time);
			} else {
				// Without a rate, the raw tick count is shown with a ticks unit.
				return MessageFormat.format(Messages.TicksFields_TICKS_UNIT_X_TEXT, object);
			}
		}
		// Non-numbers are formatted as null, not as the object itself.
		return defaultFormat(null);
	}

	public String formatForClipboard(Object object) {
		if (object instanceof Number) {
			if (m_tickPerSecond != Double.NEGATIVE_INFINITY &&
					!Double.isNaN(m_tickPerSecond)) {
				double time = 1000 * ((Number) object).doubleValue() / m_tickPerSecond;
				return TIME_SPAN_FIELD.formatForClipboard(time);
			} else {
				return NUMBER_FIELD.formatForClipboard(object);
			}
		}
		return defaultFormat(null);
	}
	
	/**
	 * Set this ticks field to use a custom ticks/s when formatting.
	 * 
	 * @param ticksPerSecond
	 */
	public void setTickPerSecond(double ticksPerSecond) {
		m_tickPerSecond = ticksPerSecond;
	}
	
	/**
	 * Get the ticks/s used by this ticks field.
	 * 
	 * @return
	 */
	public double getTicksPerSecond() {
		return m_tickPerSecond;
	}
	
	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		Number nanos = TimespanParser.parse(tokenizer);
		if (nanos != null && m_tickPerSecond != Double.NEGATIVE_INFINITY &&
				!Double.isNaN(m_tickPerSecond)) {
			// Nanoseconds become ticks, e.g. 2000000 ns at 1000000 ticks/s gives 2000.0; null if
			// nothing was parsed or no rate is set.
			return nanos.doubleValue() * m_tickPerSecond / 1.0e9;
		} else {
			return null;
		}
	}
}

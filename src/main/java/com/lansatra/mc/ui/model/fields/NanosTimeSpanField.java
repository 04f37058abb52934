/*
 * Formats a nanosecond count as a readable time span and parses time span text back through
 * TimespanParser.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;
import com.lansatra.mc.common.util.TimeRangeToolkit;

import java.text.ParseException;

/** 
 * Time span field.
 */
public final class NanosTimeSpanField extends NumberField {

	/**
	 * The short seconds label is looked up in the common messages, with "s" as the fallback when
	 * no entry is found.
	 */
	private static final String NO_TIME_SPAN = "0 " + com.lansatra.mc.common.util.Messages.getString("TimeRangeToolkit_SECONDS_SHORT", "s"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	
	/**
	 * @param identifier
	 */
	public NanosTimeSpanField(int identifier) {
		super(identifier);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number) {
			// Only an exact zero takes this branch; 0.5 is not zero here, so it goes on, and
			// longValue then truncates it to 0 for the toolkit.
			if (((Number) object).doubleValue() == 0) {
				return NO_TIME_SPAN;
			} else {
				return TimeRangeToolkit.convertNanosToString(((Number) object).longValue());
			}
		} else {
			return super.formatObject(object);
		}
	}

	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		return TimespanParser.parse(tokenizer);
	}
}

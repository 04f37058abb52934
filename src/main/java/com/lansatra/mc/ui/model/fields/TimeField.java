package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Field used to display a time/date.
 */
public class TimeField extends NumberField {
	private static final String SECOND_FORMATTING= "ss"; //$NON-NLS-1$
	private static final String MILLIS_FORMATTING = "SSS"; //$NON-NLS-1$
	private static final String SECOND_MILLIS_SEPARATOR = "."; //$NON-NLS-1$
	
	private final DateFormat m_dateFormat;
	private final DateFormat m_dateMSFormat;
	
	/**
	 * Creates a time field.
	 * 
	 * @param id
	 *            The identification number.
	 */
	public TimeField(int id) {
		super(id);
		// The locale's short date with medium time; the milliseconds variant below is derived from
		// its pattern.
		m_dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		if (m_dateFormat instanceof SimpleDateFormat) {
			SimpleDateFormat sdf = (SimpleDateFormat)m_dateFormat;
			String format = sdf.toPattern();
			// ".SSS" is inserted after every "ss", e.g. "h:mm:ss a" becomes "h:mm:ss.SSS a"; a
			// pattern without seconds gets it appended at the end.
			int index = format.indexOf(SECOND_FORMATTING);
			if (index >= 0) {
				format = format.replace(SECOND_FORMATTING, SECOND_FORMATTING + SECOND_MILLIS_SEPARATOR + MILLIS_FORMATTING);
				m_dateMSFormat = new SimpleDateFormat(format);
			} else {
				format += SECOND_MILLIS_SEPARATOR + MILLIS_FORMATTING;
				m_dateMSFormat = new SimpleDateFormat(format);
			}
		} else {
			// A DateFormat that is not pattern based is reused as is, so no milliseconds are
			// added.
			m_dateMSFormat = m_dateFormat;
		}
	}

	/**
	 * @param o The value.
	 * @return The formatted representation of the value.
	 */
	public String formatObject(Object o) {
		if (o instanceof Number) {
			Number value = (Number) o;
			if (isValid(value)) {
				if (getShowMillis()) {
					if (m_dateMSFormat != null) {
						// DateFormat.format accepts a Number and reads it as milliseconds since
						// the epoch.
						return m_dateMSFormat.format(o);
					}
					return m_dateFormat.format(o) + SECOND_MILLIS_SEPARATOR + zeroPad(value.longValue() % 1000);
				} else {
					return m_dateFormat.format(o);
				}
			}
		}
		return super.formatObject(o);
	}

	/** @return true if milliseconds is included in the time to display */
	public boolean getShowMillis() {
		// Milliseconds are shown unless the property is explicitly set to false.
		return getBoolean("showMillis", true); //$NON-NLS-1$
	}
	
	/** @param showMillis true if milliseconds is included in the time to display */
	public void setShowMillis(boolean showMillis) {
		// Stored as the string "true" or "false" in the field properties.
		setProperty("showMillis", Boolean.valueOf(showMillis).toString()); //$NON-NLS-1$
	}

	/**
	 * Pads to three digits so milliseconds align, e.g. 7 gives "007" and 42 gives "042".
	 */
	private static String zeroPad(long value) {
		if (value < 10) {
			return "00" + Long.toString(value); //$NON-NLS-1$
		} else if (value < 100) {
			return "0" + Long.toString(value); //$NON-NLS-1$
		} else {
			return Long.toString(value);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String formatForClipboard(Object object) {
		// The default (clipboard) formatter is the same as the UI formatter
		return formatObject(object);
	}
	
	@Override
	public Object parse(Tokenizer tokenizer) {
		//TODO: Implement parsing of time
		return null;
	}
}

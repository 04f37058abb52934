package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.IMCStackTrace;

/**
 * Field displaying a trace in a friendly way.
 */
public class TraceField extends StringField {
	/** @param id The identification number. */
	public TraceField(int id) {
		super(id);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof IMCStackTrace) {
			// Any stack trace shows a fixed placeholder instead of its frames; other values use
			// the default format.
			return "<stackTrace>"; //$NON-NLS-1$
		}
		return defaultFormat(object);
	}
}

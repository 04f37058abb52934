/*
 * Formats IMCThread values for display. formatObject shows the thread name and getTooltip shows
 * the thread id through a message pattern; each falls back when the value is not a thread or the
 * attribute is null.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.IMCThread;

import java.text.MessageFormat;

/**
 * Field displaying a thread in a friendly way.
 */
public class ThreadField extends Field {
	/** @param id The identification number. */
	public ThreadField(int id) {
		super(id);
	}

	@Override
	public String getTooltip(Object object) {
		if (object instanceof IMCThread) {
			IMCThread thread = (IMCThread) object;
			Long tid = thread.getThreadId();
			if (tid != null) {
				// The id fills the pattern's argument. Any other object, or a null id, yields no
				// tooltip.
				return MessageFormat.format(Messages.ThreadField_JAVA_THREAD_ID_TOOLTIP,
						tid);
			}
		}
		return null;
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof IMCThread) {
			IMCThread thread = (IMCThread) object;
			String name = thread.getThreadName();
			if (name != null) {
				return name;
			}
		}
		return defaultFormat(object);
	}
}

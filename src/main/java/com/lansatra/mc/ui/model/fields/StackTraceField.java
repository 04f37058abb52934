/*
 * Formats stack-trace entries, sending threads to an owned ThreadField and methods or other
 * objects to the inherited method formatting.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;

public class StackTraceField extends MethodField {

	private final ThreadField m_threadField = new ThreadField(0);

	public StackTraceField(int index) {
		super(index);
	}

	/**
	 * Final, so subclasses change the output only through the formatMethod and formatThread hooks.
	 */
	@Override
	public final String formatObject(Object element) {
		if (element instanceof IMCThread) {
			return formatThread((IMCThread) element);
		} else if (element instanceof IMCMethod) { 
			return formatMethod((IMCMethod)element); 
		}
		return super.formatObject(element);
	}

	protected String formatMethod(IMCMethod element) {
		return super.formatObject(element);
	}

	protected String formatThread(IMCThread element) {
		return m_threadField.formatObject(element);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The helper field belongs to this instance, so it is released here too.
		m_threadField.dispose();
	}

}

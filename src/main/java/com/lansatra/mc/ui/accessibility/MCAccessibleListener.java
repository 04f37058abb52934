package com.lansatra.mc.ui.accessibility;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * Gives a control the accessible name set with {@link #setName(String)}.
 */
public class MCAccessibleListener extends AccessibleAdapter {
	private String m_name;

	public void setName(String name) {
		m_name = name;
	}

	@Override
	public void getName(AccessibleEvent e) {
		e.result = m_name;
	}
}

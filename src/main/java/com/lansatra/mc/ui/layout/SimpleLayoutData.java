package com.lansatra.mc.ui.layout;

/**
 * Layout data for {@link SimpleLayout}: the largest height the control may take.
 */
public class SimpleLayoutData {

	private int m_maxSize = Integer.MAX_VALUE;

	public void setMaxSize(int maxSize) {
		m_maxSize = maxSize;
	}

	public int getMaximumSize() {
		return m_maxSize;
	}
}

package com.lansatra.mc.ui.misc;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * An integer field editor that brings its own default value into the preference store it is
 * given, and whose layout can be adjusted from this package.
 */
public class IntFieldEditor extends IntegerFieldEditor {
	private final int m_defaultValue;

	public IntFieldEditor(String prefName, String label, Composite parent, int defaultValue) {
		super(prefName, label, parent);
		m_defaultValue = defaultValue;
	}

	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		super.setPreferenceStore(store);
		if (store != null) {
			store.setDefault(getPreferenceName(), m_defaultValue);
		}
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		super.adjustForNumColumns(numColumns);
	}
}

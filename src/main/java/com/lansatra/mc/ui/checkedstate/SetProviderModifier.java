/*
 * Holds the checked elements as a plain set: setChecked adds or removes and always accepts,
 * isChecked is set membership, and greyed is never reported.
 */
package com.lansatra.mc.ui.checkedstate;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.jface.viewers.CheckboxTreeViewer;

public class SetProviderModifier implements ICheckedStateModifierProvider {

	private final HashSet<Object> m_checkedSet = new HashSet<Object>();

	public boolean setChecked(Object element, boolean checked) {
		if (checked) {
			m_checkedSet.add(element);
		} else {
			m_checkedSet.remove(element);
		}
		return true;
	}

	public void checkStateChanged(CheckboxTreeViewer viewer) {
	}

	public Boolean isChecked(Object element) {
		// Never null, so a manager reaching this provider stops here for every element.
		return m_checkedSet.contains(element);
	}

	public Boolean isGreyed(Object element) {
		return null;
	}

	/**
	 * Returns the internal set itself, so callers see later changes.
	 */
	public Collection<?> getCheckedElements() {
		return m_checkedSet;
	}

	public void setCheckedElements(Collection<Object> selection) {
		m_checkedSet.clear();
		m_checkedSet.addAll(selection);
	}
}

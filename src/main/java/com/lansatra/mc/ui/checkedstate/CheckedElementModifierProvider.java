/*
 * Reads and writes check state through an ICheckedElement found for each tree element: the element
 * itself, its own adapter, or one from the platform adapter manager. Greyed state is never
 * reported, and the viewer change notification does nothing.
 */
package com.lansatra.mc.ui.checkedstate;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.CheckboxTreeViewer;

public class CheckedElementModifierProvider implements ICheckedStateModifierProvider {
	public static ICheckedElement getCheckState(Object element) {
		if (element == null) {
			return null;
		} else if (element instanceof ICheckedElement) {
			return (ICheckedElement) element;
		} else if (element instanceof IAdaptable) {
			ICheckedElement ice = ((IAdaptable) element).getAdapter(ICheckedElement.class);
			if (ice != null) {
				return ice;
			}
		}
		// Reached when the element is not an ICheckedElement and its own adapter gave null; the
		// platform adapter manager may still return null, which makes isChecked answer null and
		// setChecked return false.
		return Platform.getAdapterManager().getAdapter(element, ICheckedElement.class);
	}
	
	public void checkStateChanged(CheckboxTreeViewer viewer) {
	}

	public Boolean isChecked(Object element) {
		ICheckedElement state = getCheckState(element);
		return state != null ? state.isChecked() : null;
	}

	public Boolean isGreyed(Object element) {
		return null;
	}

	public boolean setChecked(Object element, boolean checked) {
		ICheckedElement state = getCheckState(element);
		if (state != null) {
			state.setChecked(checked);
			return true;
		}
		return false;
	}
}

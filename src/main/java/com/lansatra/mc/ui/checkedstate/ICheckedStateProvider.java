/*
 * Answers per-element check and grey marks, null meaning unknown, and hears of viewer check
 * changes.
 */
package com.lansatra.mc.ui.checkedstate;

import org.eclipse.jface.viewers.CheckboxTreeViewer;

public interface ICheckedStateProvider {
	Boolean isChecked(Object element);

	Boolean isGreyed(Object element);

	void checkStateChanged(CheckboxTreeViewer viewer);
}

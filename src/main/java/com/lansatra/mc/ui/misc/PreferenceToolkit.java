package com.lansatra.mc.ui.misc;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

/**
 * Small set of help functions used in preference pages.
 */
public class PreferenceToolkit {

	/**
	 * @param control
	 *            The control to adjust.
	 * @param numColumns
	 *            The number of columns the control should span
	 */
	public static void fixGridSpan(Control control, int numColumns) {
		// Controls without GridData are left unchanged; an existing GridData is changed in place.
		if (control.getLayoutData() instanceof GridData) {
			GridData gd = (GridData) control.getLayoutData();
			gd.horizontalSpan = numColumns;
		}
	}

}

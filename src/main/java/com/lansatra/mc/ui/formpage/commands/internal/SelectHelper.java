/*
 * Limits select command suggestions to Combo and CCombo widgets under the active form page.
 */
package com.lansatra.mc.ui.formpage.commands.internal;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Combo;

/**
 * Helper for 'select' command
 */
public final class SelectHelper extends WidgetHelper {

	public SelectHelper() {
		super(Combo.class, CCombo.class);
	}
}

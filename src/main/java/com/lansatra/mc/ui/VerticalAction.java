/*
 * Toolbar action that selects vertical orientation: it passes SWT.VERTICAL, the form and the sash
 * to OrientationAction, then sets its icon, checked state, labels and id.
 */
package com.lansatra.mc.ui;

import com.lansatra.mc.ui.preferences.MissionControlConstants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.ui.forms.IManagedForm;

public class VerticalAction extends OrientationAction {

	public VerticalAction(IManagedForm form, SashForm sashForm, boolean selected) {
		super(form, sashForm, SWT.VERTICAL, null);
		setImageDescriptor(UIPlugin.getDefault().getMCImageDescriptor("th_vertical.gif")); //$NON-NLS-1$
		setChecked(selected);
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		// A text label is set only when the accessibility preference asks for buttons as text; the
		// tooltip below is set in every case.
		if (store.getBoolean(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT)) {
			setText(Messages.MCMasterDetails_VERTICAL_LAYOUT);
		}
		setToolTipText(Messages.MCMasterDetails_VERTICAL_LAYOUT);
		setId("vertical"); //$NON-NLS-1$
	}
}

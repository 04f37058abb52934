package com.lansatra.mc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.ui.forms.IManagedForm;

/**
 * Checkable action for the horizontal layout. It starts checked exactly when selected is true.
 */
public class HorizontalAction extends OrientationAction {

	public HorizontalAction(IManagedForm masterForm, SashForm detailsSashForm, boolean selected) {
		super(masterForm, detailsSashForm, SWT.HORIZONTAL, null);
		setImageDescriptor(UIPlugin.getDefault().getMCImageDescriptor("th_horizontal.gif")); //$NON-NLS-1$
		setChecked(selected);
		setText(Messages.MCMasterDetails_HORIZONTAL_LAYOUT);
		setToolTipText(Messages.MCMasterDetails_HORIZONTAL_LAYOUT);
		setId("horizontal"); //$NON-NLS-1$
	}
}

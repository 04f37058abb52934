/*
 * A radio-style toolbar action that switches a SashForm to one fixed orientation and then reflows
 * the managed form. When the orientation really changes, it fires ORIENTATION_CHANGE with the old
 * and new SWT orientation as Integer values.
 */
package com.lansatra.mc.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.ui.forms.IManagedForm;

public class OrientationAction extends Action {

	public final static String ORIENTATION_CHANGE = "PROPERTY_ORIENTATION_CHANGE";

	private final IManagedForm m_managedForm;
	private final SashForm m_sashForm;
	private final int m_style;

	public OrientationAction(IManagedForm form, SashForm sashForm, int style, String name) {
		super(name, Action.AS_RADIO_BUTTON);
		this.m_managedForm = form;
		this.m_sashForm = sashForm;
		this.m_style = style;
	}

	public void run() {
		if (m_sashForm != null && !m_sashForm.isDisposed()) {
			Integer oldOrientation = m_sashForm.getOrientation();
			Integer newOrientation = m_style;
			m_sashForm.setOrientation(m_style);
			// The event fires only on a real change, so pressing the already selected orientation
			// notifies no listener.
			if (!oldOrientation.equals(newOrientation)) {
				firePropertyChange(ORIENTATION_CHANGE, oldOrientation, newOrientation);
			}
		}
		if (m_managedForm != null && m_managedForm.getForm() != null && !m_managedForm.getForm().isDisposed()) {
			// reflow(true) recomputes the form layout so the re-oriented sash children are laid
			// out again.
			m_managedForm.getForm().reflow(true);
		}
	}
}

/*
 * Provides an abstract form section whose body holds one SWT SashForm, into which subclasses place
 * their parts through addSashParts, plus two toolbar actions built on that sash. initialize must
 * run before setOrientation or setWeights, since it creates the sash, and useFormToolbar only has
 * an effect if called before initialize. The section listens to both actions and, on an
 * orientation-change event, passes the sash's current orientation to the onOrientationChange hook.
 */
package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.HorizontalAction;
import com.lansatra.mc.ui.VerticalAction;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class MCSashSection extends MCSectionPart implements IPropertyChangeListener {

	private SashForm m_sashForm;

	/**
	 * Chooses where createToolBarActions puts the two actions: the managed form's toolbar when
	 * true, otherwise the manager returned by getMCToolBarManager.
	 */
	private boolean m_useFormToolbar = true;

	private HorizontalAction m_hAction;

	private VerticalAction m_vAction;

	public MCSashSection(Composite parent, FormToolkit toolkit, String sectionIdentifier) {
		super(parent, toolkit, Section.NO_TITLE, sectionIdentifier);
	}

	protected abstract void addSashParts(IManagedForm managedForm, Composite parent);

	@Override
	public void initialize(IManagedForm managedForm) {
		super.initialize(managedForm);

		GridLayout layout = new GridLayout();
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = WIDTH_HINT;
		gd.heightHint = HEIGHT_HINT;

		// The sash always starts horizontal, and subclass parts are added before the actions are
		// built, so createToolBarActions reads this starting orientation.
		m_sashForm = new SashForm(managedForm.getForm().getBody(), SWT.HORIZONTAL);
		managedForm.getToolkit().adapt(m_sashForm);
		addSashParts(managedForm, m_sashForm);
		createToolBarActions(managedForm);

		// The body gets a default one-column GridLayout, and the sash gets FILL_BOTH data sized by
		// WIDTH_HINT and HEIGHT_HINT.
		managedForm.getForm().getBody().setLayout(layout);
		m_sashForm.setLayoutData(gd);
	}

	public void useFormToolbar(boolean useFormToolbar) {
		m_useFormToolbar = useFormToolbar;
	}

	public void setOrientation(int orientation) {
		m_sashForm.setOrientation(orientation);
	}

	public void setWeights(int[] weights) {
		m_sashForm.setWeights(weights);
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Other properties from the actions are ignored, and the orientation is read back from the
		// sash rather than from the event.
		if ("PROPERTY_ORIENTATION_CHANGE".equals(event.getProperty())) { //$NON-NLS-1$
			onOrientationChange(m_sashForm.getOrientation());
		}
	}

	protected void onOrientationChange(int orientation) {
	}

	protected void createToolBarActions(IManagedForm managedForm) {
		// The horizontal action receives this flag and the vertical action receives its negation.
		boolean horizontal = m_sashForm.getOrientation() == SWT.HORIZONTAL;

		m_hAction = new HorizontalAction(managedForm, m_sashForm, horizontal);
		m_hAction.addPropertyChangeListener(this);

		m_vAction = new VerticalAction(managedForm, m_sashForm, !horizontal);
		m_vAction.addPropertyChangeListener(this);
		if (m_useFormToolbar) {
			managedForm.getForm().getToolBarManager().add(m_hAction);
			managedForm.getForm().getToolBarManager().add(m_vAction);
			// Refreshes the form toolbar so the items just added are shown.
			managedForm.getForm().updateToolBar();
		} else {
			getMCToolBarManager().add(m_hAction);
			getMCToolBarManager().add(m_vAction);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// The null checks cover a section disposed before initialize, when no actions exist yet.
		if (m_hAction != null) {
			m_hAction.removePropertyChangeListener(this);
		}
		if (m_vAction != null) {
			m_vAction.removePropertyChangeListener(this);
		}
	}
}

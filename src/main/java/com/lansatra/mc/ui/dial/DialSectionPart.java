/*
 * Builds a form section that shows a dial viewer with an information viewer below it and keeps the
 * two in step. initialize lays out the section and calls createClient, which creates both viewers;
 * initializePart then hands them to the subclass through addDials. Because of this, initialize
 * must run before initializePart, refreshPart or setFormInput, or the getters return null.
 * setFormInput and refreshPart always update the two viewers together. Subclasses supply the
 * section setup and the dials.
 */
package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.accessibility.FocusTracker;
import com.lansatra.mc.ui.sections.MCSectionPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class DialSectionPart extends MCSectionPart {
	private DialViewer m_dialViewer;
	private DialInformationViewer m_dialInformationViewer;

	public DialSectionPart(Composite parent, FormToolkit toolkit, int style,
			String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	public abstract void addDials(DialViewer dialViewer,
			DialInformationViewer dialInformationViewer);

	public boolean setFormInput(Object input) {
		// TODO: Messy! Find a better way to do this...
		boolean updated = false;
		// The setInput call sits on the left of the || so it always runs; if the order were
		// reversed, the second viewer would be skipped whenever the first reported a change.
		updated = getDialViewer().setInput(input) || updated;
		updated = getDialInformationViewer().setInput(input) || updated;
		// Both viewers are refreshed even when neither setInput reported a change.
		getDialViewer().refresh();
		getDialInformationViewer().refresh();
		return updated;
	}

	@Override
	public void setFocus() {
		// The guard covers calls made before createClient has built the viewer or after the widget
		// is disposed.
		if (m_dialViewer != null && !m_dialViewer.isDisposed()) {
			m_dialViewer.setFocus();
		}
	}

	protected abstract void initializeSection(Section section);

	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		// Subclass setup runs after the superclass has initialized the section but before the
		// client area exists.
		initializeSection(getSection());
		// Create section client area
		GridLayout layout = new GridLayout();
		// Zero margins let the client composite sit flush with the section edges.
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		getSection().setLayout(layout);

		// Creating the client here fills the viewer fields that the getters and initializePart
		// read.
		Composite client = createClient(form, getFormToolkit(), getSection());
		client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		getSection().setClient(client);
		getFormToolkit().paintBordersFor(client);
	}

	protected Composite createClient(IManagedForm form, FormToolkit formToolkit,
			Composite section) {
		Composite client = formToolkit.createComposite(section, SWT.NONE);
		// Add dial viewer
		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Both children use the shared WIDTH_HINT so the dial and its information area request the
		// same preferred width.
		gd1.widthHint = WIDTH_HINT;
		m_dialViewer = new DialViewer(client, SWT.NONE);
		// Focus tracking is enabled on the dial viewer, which is also the control setFocus
		// targets.
		FocusTracker.enableFocusTracking(m_dialViewer);
		m_dialViewer.setLayoutData(gd1);
		formToolkit.adapt(m_dialViewer);
		// Add dial information viewer
		GridData gd2 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd2.widthHint = WIDTH_HINT;
		m_dialInformationViewer = new DialInformationViewer(client, formToolkit, SWT.NONE);
		m_dialInformationViewer.setLayoutData(gd2);
		formToolkit.adapt(m_dialInformationViewer);
		// Set layout
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		client.setLayout(layout);
		return client;
	}

	public DialViewer getDialViewer() {
		return m_dialViewer;
	}

	public DialInformationViewer getDialInformationViewer() {
		return m_dialInformationViewer;
	}

	@Override
	public void initializePart() {
		super.initializePart();
		// The superclass is initialized first, and then the subclass receives the viewers that
		// createClient built.
		addDials(getDialViewer(), getDialInformationViewer());
	}

	public String getDialTitle() {
		// Returns null when the viewer is missing or disposed, so callers cannot tell that case
		// apart from a null title.
		if (getDialViewer() != null && !getDialViewer().isDisposed()) {
			return getDialViewer().getText();
		}
		return null;
	}

	/**
	 * The value is cast to String, so any other type throws ClassCastException. The result is true
	 * only when the title was applied to a live viewer.
	 */
	public boolean setDialTitle(Object value) {
		if (getDialViewer() != null && !getDialViewer().isDisposed()) {
			getDialViewer().setTitle((String) value);
			return true;
		}
		return false;
	}

	@Override
	public void refreshPart() {
		super.refreshPart();
		getDialViewer().refresh();
		getDialInformationViewer().refresh();
	}
}

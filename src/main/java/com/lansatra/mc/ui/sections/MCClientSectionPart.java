package com.lansatra.mc.ui.sections;

import com.lansatra.mc.common.util.ExceptionToolkit;
import com.lansatra.mc.ui.misc.MCLayoutFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Subclass of {@link MCSectionPart} with convenient create methods for the client control.
 */
public abstract class MCClientSectionPart extends MCSectionPart {
	/**
	 * @param parent
	 *            the parent composite
	 * @param toolkit
	 *            the form toolkit
	 * @param style
	 *            the style for this section
	 * @param sectionIdentifier
	 *            an identifier to store the section state between sessions
	 */
	public MCClientSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	/**
	 * Create the client for this section part.
	 *
	 * @param form
	 *            the managed form
	 * @param formToolkit
	 *            the form toolkit
	 * @param parent
	 *            the parent control
	 * @return the control
	 * @throws Exception
	 *             if the client could not be created; an error control is shown instead
	 */
	protected abstract Composite createClient(IManagedForm form, FormToolkit formToolkit, Composite parent)
			throws Exception;

	/**
	 * Initialize the created section.
	 *
	 * @param section
	 *            the created section
	 */
	protected abstract void initializeSection(Section section);

	/**
	 * Initializes the section and creates its client using
	 * {@link #createClient(IManagedForm, FormToolkit, Composite)}. If creating the client fails,
	 * an error control is shown instead.
	 */
	@Override
	public void initialize(IManagedForm form) {
		// Order matters: the base part sets up the section first, then the subclass configures it,
		// then the client is built.
		super.initialize(form);
		initializeSection(getSection());
		getSection().setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(1));
		Composite client = null;
		// Any exception from createClient is replaced by a text control showing the exception. The
		// section title is changed to the failure message, so the section always gets a client.
		try {
			client = createClient(form, getFormToolkit(), getSection());
		} catch (Exception e) {
			client = createErrorControl(e);
			getSection().setText(Messages.MCClientSectionPart_FAILED_TO_INITIALIZE_COMPONENT);
		}
		// createClient must not return null; a null client throws NullPointerException here.
		client.setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		getSection().setClient(client);
		getFormToolkit().paintBordersFor(client);
	}

	private Composite createErrorControl(Exception e) {
		Composite composite = getFormToolkit().createComposite(getSection());
		composite.setLayout(new GridLayout());
		Text text = new Text(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setText(Messages.MCClientSectionPart_FAILED_TO_INITIALIZE_COMPONENT + "\n" //$NON-NLS-1$
				+ ExceptionToolkit.toString(e));
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return composite;
	}

	/**
	 * Sets the focus in the section part.
	 */
	@Override
	public void setFocus() {
		// Focus moves to the client only while both section and client exist and are not disposed.
		// Otherwise nothing happens.
		if (getSection() != null && !getSection().isDisposed()) {
			if (getSection().getClient() != null && !getSection().getClient().isDisposed()) {
				getSection().getClient().setFocus();
			}
		}
	}
}

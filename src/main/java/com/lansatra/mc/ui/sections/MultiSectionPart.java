package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.misc.MCLayoutFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class MultiSectionPart extends MCClientSectionPart {
	private Composite m_parent;
	private final List<SectionPart> m_parts = new ArrayList<SectionPart>();

	/**
	 * Constructor MultiSectionPart is a base class for constructing multiple parts in a section.
	 *
	 * @param parent
	 *            the parent
	 * @param toolkit
	 *            the toolkit
	 * @param style
	 *            the style
	 * @param sectionIdentifier
	 *            the section identifier
	 */
	public MultiSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	protected abstract void initSectionPart(Composite parent);

	@Override
	protected Composite createClient(IManagedForm managedForm, FormToolkit formToolkit, Composite parent) {
		getSection().setLayout(MCLayoutFactory.createMarginFreeFormPageLayout(1));
		m_parent = formToolkit.createComposite(parent, SWT.NONE);
		formToolkit.adapt(m_parent);
		// Let the subclass set it's own contents.
		initSectionPart(m_parent);
		// Call update only if layout not set, otherwise user has already
		// called it.
		if (m_parent.getLayout() == null) {
			// update() gives one column per child part; a layout set by initSectionPart is left as
			// is.
			update();
		}
		return m_parent;
	}

	/**
	 * Adds a SectionPart to this section and refreshes it.
	 *
	 * @param sp
	 *            the sp
	 */
	public final void addSectionPart(SectionPart sp) {
		// Registered with the managed form before refresh, so the part is hooked into the form
		// when it first refreshes.
		getManagedForm().addPart(sp);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = WIDTH_HINT;
		gd.heightHint = 150;
		sp.getSection().setLayoutData(gd);
		m_parts.add(sp);
		sp.refresh();
	}

	public void clear() {
		// Copied to an array because removeSectionPart changes m_parts; iterating the live list
		// would throw ConcurrentModificationException.
		SectionPart[] parts = getChildren().toArray(new SectionPart[getChildren().size()]);
		for (SectionPart part : parts) {
			removeSectionPart(part);
		}
	}

	public final Composite getSectionParent() {
		return m_parent;
	}

	public final List<SectionPart> getChildren() {
		return Collections.unmodifiableList(m_parts);
	}

	public final void removeSectionPart(SectionPart sp) {
		getManagedForm().removePart(sp);
		m_parts.remove(sp);
		// The part is disposed before its section widget.
		sp.dispose();
		sp.getSection().dispose();
		update();
	}

	public void update() {
		// All children sit in a single row, one column each, with no margins or spacing.
		GridLayout layout = new GridLayout(getChildren().size(), false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		getSectionParent().setLayout(layout);
		getSection().layout(true, true);
	}
}

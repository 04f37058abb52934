/*
 * Builds a title-less section whose client is a margin-free grid composite holding a
 * master/details block that each subclass supplies through createMasterDetailBlock. Section
 * initialization and the updateHelpAction(IManagedForm) overload are left empty.
 */
package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.MCMasterDetailsBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class MasterDetailSectionPart extends MCClientSectionPart {

	public MasterDetailSectionPart(Composite parent, FormToolkit toolkit, String sectionIdentifier) {
		// Section.NO_TITLE is fixed here, so subclasses cannot pick a title style.
		super(parent, toolkit, Section.NO_TITLE, sectionIdentifier);
	}

	protected void updateHelpAction(IManagedForm managedForm) {

	}

	@Override
	protected void initializeSection(Section section) {

	}

	/**
	 * Override to create the master detail block
	 */
	protected abstract MCMasterDetailsBlock createMasterDetailBlock();

	@Override
	protected Composite createClient(IManagedForm managedForm, FormToolkit formToolkit, Composite parent) {
		Composite container = formToolkit.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);
		// The grid data fills both directions and grabs spare space. The hints keep the preferred
		// size small so the sash can shrink inside the scrolled form.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.widthHint = WIDTH_HINT;
		gridData.heightHint = HEIGHT_HINT;

		MCMasterDetailsBlock block = createMasterDetailBlock();
		block.createContent(managedForm, container);
		// The sash form is read only after createContent has run on the container, so this step
		// must follow that call.
		block.getSashForm().setLayoutData(gridData);
		return container;
	}

}

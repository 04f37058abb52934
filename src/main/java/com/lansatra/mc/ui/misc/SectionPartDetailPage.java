package com.lansatra.mc.ui.misc;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.SectionPart;

/**
 * Abstract MC Content page that uses a MCForm for the layout.
 * A properties pane view section will be used as the main control.
 */
public abstract class SectionPartDetailPage extends MCDetailPage {

	private SectionPart m_section;

	@Override
	public void createContents(Composite parent) {
		parent.setLayout(MCLayoutFactory.createMarginFreeFormPageLayout());
		// m_section stays null until this runs. getSectionPart and refresh both rely on it being
		// set first.
		m_section = createSectionPart(parent);
		m_section.getSection().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		getManagedForm().addPart(m_section);
	}

	/**
	 * Override this method to create the section used by the content page.<BR>
	 * IMPORTANT: The section should be created using exactly the following text: <BR>
	 * <i>toolkit.createSection(parent, Section.DESCRIPTION)</i>
	 * 
	 * @param parent
	 *            the composite to create the section in
	 * @return the created section part
	 */
	public abstract SectionPart createSectionPart(Composite parent);

	protected SectionPart getSectionPart() {
		return m_section;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Only a stale section is refreshed. This assumes createContents has already run.
		if (isStale()) {
			m_section.refresh();
		}
	}
}

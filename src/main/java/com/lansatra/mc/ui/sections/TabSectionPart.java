package com.lansatra.mc.ui.sections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class TabSectionPart extends MCClientSectionPart {

	public interface ITabPartListener {
		void changedTabSelection();
	}

	private CTabFolder m_tabFolder;

	/**
	 * Constructor TabSectionPart.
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
	public TabSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	@Override
	protected Composite createClient(IManagedForm form, FormToolkit formToolkit, Composite section) {
		m_tabFolder = new CTabFolder(section, SWT.NONE);
		formToolkit.adapt(m_tabFolder);
		initTabFolder(m_tabFolder);
		// Selects the first tab, so initTabFolder is expected to add at least one.
		m_tabFolder.setSelection(0);
		return m_tabFolder;
	}

	/**
	 * Called when the client is created in order to initialize the content.
	 */
	protected abstract void initTabFolder(CTabFolder folder);

	/**
	 * Adds a section to the folder
	 *
	 * @param part
	 *            The part to add
	 * @param title
	 *            the title
	 */
	public void addTabSection(SectionPart part, String title) {
		// Asserts fire only when assertions are enabled; otherwise the check below ignores null
		// arguments silently.
		assert m_tabFolder != null;
		assert title != null;
		assert part != null;
		if (m_tabFolder != null && title != null && part != null) {
			getManagedForm().addPart(part);
			// Refreshes the whole form, not just the new part.
			getManagedForm().refresh();
			CTabItem tabItem = new CTabItem(m_tabFolder, SWT.NONE);
			// SWT requires the section to have the tab folder as its parent, or setControl throws.
			tabItem.setControl(part.getSection());
			tabItem.setText(title);
		}
	}
}

package com.lansatra.mc.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard that contains one page.
 */
public class OnePageWizard
		extends Wizard {

	private final IWizardPage m_page;

	/**
	 * Create one page wizard.
	 *
	 * @param page page to show
	 */
	public OnePageWizard(final IWizardPage page) {
		m_page = page;
	}

	@Override
	public boolean performFinish() {
		// Finishing is left to the page; pages that do not implement IPerformFinishable always let
		// the wizard close.
		if (m_page instanceof IPerformFinishable) {
			return ((IPerformFinishable) m_page).performFinish();
		}

		return true;
	}

	public void addPages() {
		addPage(m_page);
	}

	/**
	 * Get page shown.
	 * @return the only page
	 */
	public IWizardPage getPage() {
		return m_page;
	}
}

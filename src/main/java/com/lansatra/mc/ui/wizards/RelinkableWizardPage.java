/*
 * Wizard page whose next and previous pages come from outside through setters rather than from the
 * wizard, so callers can relink the page order at run time. Both navigation getters return
 * whatever was last set, which is null until a setter runs.
 */
package com.lansatra.mc.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;

@SuppressWarnings("restriction")
public abstract class RelinkableWizardPage
		extends WizardPage {
	private IWizardPage nextPage;
	private IWizardPage previousPage;

	public RelinkableWizardPage(final String pageName) {
		super(pageName);
	}

	public RelinkableWizardPage(final String pageName, final String title, final ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	public IWizardPage getNextPage() {
		return nextPage;
	}

	protected boolean hasNextPage() {
		if (nextPage != null) {
			return true;
		}
		return false;
	}

	/**
	 * Next is enabled only when a next page is linked and the page reports itself complete, so
	 * with no link it stays off however complete the page is.
	 */
	public boolean canFlipToNextPage() {
		if (hasNextPage() && isPageComplete()) {
			return true;
		}
		return false;
	}

	public IWizardPage getPreviousPage() {
		return previousPage;
	}

	public void setNextPage(final IWizardPage nextPage) {
		this.nextPage = nextPage;
	}

	public void setPreviousPage(final IWizardPage previousPage) {
		this.previousPage = previousPage;
	}

	/**
	 * Exposes the protected isCurrentPage check to callers outside the page's class hierarchy.
	 */
	public boolean isTheCurrentPage() {
		return isCurrentPage();
	}

}

package com.lansatra.mc.ui.wizards;

import org.eclipse.jface.wizard.IWizard;

/**
 * Factory for creating wizards.
 */
public interface IWizardFactory {
	/**
	 * WizardAdapterFactory rethrows any exception unchecked.
	 */
	IWizard createWizard() throws Exception;
}

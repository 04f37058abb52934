/*
 * Lets the platform adapt any IWizardFactory to an IWizard by calling its createWizard, and any
 * other object or requested type yields null.
 */
package com.lansatra.mc.ui.wizards;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.wizard.IWizard;

/**
 * Adapter factory for platform to support IWizardFactory.
 */
public class WizardAdapterFactory
		implements IAdapterFactory {

	private static final Class<?>[] TYPES = new Class<?>[] {IWizard.class};

	public Object getAdapter(final Object adaptableObject, final Class adapterType) {
		if ((IWizard.class == adapterType) && (adaptableObject instanceof IWizardFactory)) {
			try {
				return ((IWizardFactory) adaptableObject).createWizard();
			} catch (Exception e) {
				// Checked failures from createWizard are wrapped because getAdapter cannot declare
				// checked exceptions.
				throw new RuntimeException(e);
			}
		}

		return null;
	}

	public Class[] getAdapterList() {
		return TYPES;
	}
}

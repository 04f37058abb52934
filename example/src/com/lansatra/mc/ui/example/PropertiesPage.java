package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.formpage.internal.MCFormPage;

import org.eclipse.ui.forms.IManagedForm;

/** TEMPORARY until issue 5 */
public class PropertiesPage extends MCFormPage {
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getToolkit().createLabel(managedForm.getForm().getBody(), "PropertiesPage");
	}
}

package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.formpage.FormPageContributionItem;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class NoExtensionPointContributionItem extends FormPageContributionItem {
	
    public static final String NAME = "No IFormPage extensions could be found for this editor.";
	
    private static class NoExtensionPointFormPage extends MCFormPage {
        public static final String NAME = "No extensions found";

        public NoExtensionPointFormPage(FormEditor editor) {
            super(editor, "no.extensions.found", "No tab extensions found");
        }

	@Override
        protected final void createFormContent(IManagedForm managedForm) {
            // The base page builds its content first, and the heading is then set to this page's
            // NAME.
            super.createFormContent(managedForm);
            ScrolledForm form = managedForm.getForm();
            form.setText(NAME);
        }
    }
	
    public NoExtensionPointContributionItem (FormEditor editor) {
        // The item id is the same "no.extensions.found" string that the wrapped page uses as its
        // own id.
        super("no.extensions.found", new NoExtensionPointFormPage(editor));
        // The label is the page's short NAME, not the tab title given to the page constructor.
        setLabel(NoExtensionPointFormPage.NAME);
    }
}

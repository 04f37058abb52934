package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.misc.HelpSupport;
import com.lansatra.mc.ui.misc.MCActionContributionItem;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class MCFormPage extends FormPage {
	public static final String MC_TB_GROUP = "MC_TB_GROUP";

	/**
	 * Default constructor, without editor, id or title.
	 */
	public MCFormPage() {
		// Creates a page with no editor, and with null id and title.
		super(null, null);
	}

	/**
	 * Default constructor that shall be called by derived classes.
	 * @param editor
	 * @param id
	 * @param title
	 */
	public MCFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	protected void setHeadline(String title) {
		ScrolledForm form = getManagedForm().getForm();
		if (title != null) {
			form.setText(title);
		} else {
			form.setText(Messages.MCFormPage_FORM_PAGE_TITLE_UNKNOWN);
		}
	}

	/**
	 * Creates the content of this FormPage. The default implementation decorates the heading, adds a
	 * help button to the toolbar if help is available and sets the headline to the page title.
	 */
	protected void createFormContent(IManagedForm managedForm) {
		managedForm.getToolkit().decorateFormHeading(managedForm.getForm().getForm());

		// Fix the form layout so it takes up as little space as possible:
		GridData gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gd.heightHint = 1;
		managedForm.getForm().getForm().getHead().setLayoutData(gd);

		IToolBarManager manager = getManagedForm().getForm().getToolBarManager();
		// The marker must exist before prependToGroup, which places the help button first within
		// this group.
		manager.add(new GroupMarker(MC_TB_GROUP));

		Action helpAction = HelpSupport.getHelpAction(getHelpContextID());
		// No help button is added when no help action exists for the context ID.
		if(helpAction != null) {
			manager.prependToGroup(MC_TB_GROUP, new MCActionContributionItem(helpAction));
		}

		manager.update(true);
		setHeadline(getTitle());
		// The heading, toolbar and headline are set up before the superclass content is created.
		super.createFormContent(managedForm);
	}

	protected String getHelpContextID() {
		// Defaults to the runtime class name, so each subclass gets its own help context without
		// overriding this.
		return getClass().getName();
	}

	protected FormToolkit getToolkit() {
		return getManagedForm().getToolkit();
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Falls through to the superclass when the managed form does not exist yet.
		if(IMessageManager.class.isAssignableFrom(adapter)) {
			IManagedForm form = getManagedForm();
			if(form != null) {
				return form.getMessageManager();
			}
		}

		return super.getAdapter(adapter);
	}
}

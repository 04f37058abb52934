package com.lansatra.mc.ui.formpage.commands.internal;

import com.lansatra.mc.commands.ICommandHelper;
import com.lansatra.mc.ui.formpage.internal.ToolbarFormEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * Provides help for the 'tab' command.
 */
public class SelectTabHelper implements ICommandHelper {

	/*
	 * @see
	 * com.lansatra.mc.commands.ICommandHelper#getParameterSuggestions
	 * (java.lang.String)
	 */
	public List<String> getParameterSuggestions(String parameterIdentifier) {
		// The parameter name is ignored, and every parameter is offered page ids.
		return getAvailableIdentifiers();
	}

	/**
	 * Returns all availeble form pages in the active editor.
	 * 
	 * @return All pages
	 */
	protected List<String> getAvailableIdentifiers() {
		ArrayList<String> identifiers = new ArrayList<String>();
		IEditorPart e = ContextLookup.getActiveMainEditor();
		// Returns an empty list, never null, for any other editor. Ids keep the order that
		// getPages returns.
		if (e instanceof ToolbarFormEditor) {
			ToolbarFormEditor tfe = (ToolbarFormEditor) e;
			for (IFormPage p : tfe.getPages()) {
				identifiers.add(p.getId());
			}
			return identifiers;
		}
		return identifiers;

	}

}

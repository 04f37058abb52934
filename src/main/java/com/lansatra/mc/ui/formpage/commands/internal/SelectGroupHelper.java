/*
 * Suggests the ids of the contribution groups shown by the selector part of the active
 * ToolbarFormEditor; the list is empty when no such editor is active.
 */
package com.lansatra.mc.ui.formpage.commands.internal;

import com.lansatra.mc.commands.ICommandHelper;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.IFormPageSelectorPart;
import com.lansatra.mc.ui.formpage.internal.ToolbarFormEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorPart;

/**
 * Provides help for the 'group' command.
 */
public class SelectGroupHelper implements ICommandHelper {

	/*
	 * @see
	 * com.lansatra.mc.commands.ICommandHelper#getParameterSuggestions
	 * (java.lang.String)
	 */
	public List<String> getParameterSuggestions(String parameterIdentifier) {
		// The parameter identifier is ignored, so every parameter gets the same group ids.
		return getAvailableIdentifiers();
	}

	/**
	 * Returns groups available within the current active form editor.
	 * 
	 * @return Available groups to select
	 */
	protected List<String> getAvailableIdentifiers() {
		IFormPageSelectorPart fsp = getSelectorPart();

		List<String> identifiers = new ArrayList<String>();

		// With no selector part the list stays empty rather than null.
		if (fsp != null) {
			for (FormPageContributionGroup ci : fsp.getGroups()) {
				identifiers.add(ci.getId());
			}
			return identifiers;
		}
		return identifiers;
	}

	private IFormPageSelectorPart getSelectorPart() {
		// Uses the main editor itself, not its active page, since the editor holds the selector
		// part.
		IEditorPart p = ContextLookup.getActiveMainEditor();
		if (p instanceof ToolbarFormEditor) {
			ToolbarFormEditor tfe = (ToolbarFormEditor) p;
			return tfe.getSelectorPart();
		}
		return null;
	}

}

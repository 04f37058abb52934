/*
 * Activates the contribution group whose id equals the statement's identifier parameter, searching
 * the selector part of the active ToolbarFormEditor and reporting success through the return
 * value.
 */
package com.lansatra.mc.ui.formpage.commands.internal;

import com.lansatra.mc.commands.IExecute;
import com.lansatra.mc.commands.Statement;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.IFormPageSelectorPart;
import com.lansatra.mc.ui.formpage.internal.ToolbarFormEditor;

import java.io.PrintStream;

import org.eclipse.ui.IEditorPart;

/**
 * Command which activates a form page group.
 */
public class TabGroupCommand implements IExecute {

	/*
	 * @see com.lansatra.mc.commands.IExecute#execute
	 * (com.lansatra.mc.commands.Statement, java.io.PrintStream)
	 */
	public boolean execute(Statement statement, PrintStream out) {
		String identifier = statement.getString("identifier");

		IFormPageSelectorPart p = getSelectorPart();

		if (p != null) {
			for (FormPageContributionGroup ci : p.getGroups()) {
				// The comparison is case sensitive, unlike the identifier match in UICommand, and
				// the first matching group wins.
				if (identifier.equals(ci.getId())) {
					p.activate(ci);
					return true;
				}
			}
		}
		// False covers both no ToolbarFormEditor being active and no group with that id.
		return false;
	}

	private IFormPageSelectorPart getSelectorPart() {
		IEditorPart p = ContextLookup.getActiveMainEditor();
		if (p instanceof ToolbarFormEditor) {
			ToolbarFormEditor tfe = (ToolbarFormEditor) p;
			return tfe.getSelectorPart();
		}
		return null;
	}
}

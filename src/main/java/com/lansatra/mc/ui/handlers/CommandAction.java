package com.lansatra.mc.ui.handlers;

import org.eclipse.jface.action.IAction;

/**
 * Ties actions to workbench commands.
 */
public final class CommandAction {

	private CommandAction() {
		throw new Error("Don't instantiate"); //$NON-NLS-1$
	}

	/**
	 * The action then runs for the command and shows the command's key binding.
	 */
	public static void setActionCommand(IAction action, String commandId) {
		action.setActionDefinitionId(commandId);
	}
}

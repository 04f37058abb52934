/*
 * Action that starts disabled and is enabled only while its selection provider reports a non-empty
 * selection; the command id is passed as the action's text and also handed to
 * CommandAction.setActionCommand.
 */
package com.lansatra.mc.ui.handlers;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.SelectionProviderAction;

public class MCSelectionProviderAction extends SelectionProviderAction {
	protected MCSelectionProviderAction(String commandId, ISelectionProvider provider) {
		super(provider, commandId);
		CommandAction.setActionCommand(this, commandId);
		setEnabled(false);
	}

	@Override
	public void selectionChanged(ISelection selection) {
		setEnabled(!selection.isEmpty());
	}

	@Override
	public void selectionChanged(IStructuredSelection selection) {
		setEnabled(!selection.isEmpty());
	}
}

/*
 * Supplies the inherited handling with the selection of the context menu that was opened;
 * HandlerUtil's checked call throws ExecutionException when the event carries none.
 */
package com.lansatra.mc.ui.handlers;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class PopupMenuContributionHandler extends AbstractMenuContributionHandler {

	public PopupMenuContributionHandler(IEditorHandler handler) {
		super(handler);
	}

	@Override
	protected ISelection getSelection(ExecutionEvent event) throws ExecutionException {
		return HandlerUtil.getActiveMenuSelectionChecked(event);
	}

}

package com.lansatra.mc.ui.handlers;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Work run by the popup and toolbar menu contribution handlers.
 */
public interface IEditorHandler {
	/**
	 * Runs a handler on an specific selection.
	 * 
	 * @param activePart
	 *            the active part
	 * @param activeSelection
	 *            the active selection
	 */
	public abstract void execute(IWorkbenchPart activePart, ISelection activeSelection);
}

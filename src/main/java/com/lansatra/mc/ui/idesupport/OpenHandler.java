package com.lansatra.mc.ui.idesupport;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Open handler that by default does nothing using the {@link ExecutionEvent},
 * but instead implements the {@link #open(IWorkbenchWindow, Object)} method.
 * This class inherits from {@link AbstractHandler}.
 */
public abstract class OpenHandler extends AbstractHandler {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands
	 * .ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Command execution does nothing here. Subclasses do their work in open(), which receives
		// the window and target directly.
		return null;
	}

	/**
	 * Opens the selected target.
	 * 
	 * @param window
	 *            the {@link IWorkbenchWindow} in which to open the target
	 * @param target
	 *            the target to open
	 */
	public abstract void open(IWorkbenchWindow window, Object target);
}

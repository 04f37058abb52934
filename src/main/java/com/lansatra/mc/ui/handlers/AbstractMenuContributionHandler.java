/*
 * Turns a command execution into a call on an IEditorHandler, passing the active workbench part
 * and a selection that each subclass supplies through getSelection.
 */
package com.lansatra.mc.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * An abstract handler class that makes it easier to create a handler associated with a context
 * menu.
 */
public abstract class AbstractMenuContributionHandler extends AbstractHandler {

	/**
	 * Receives every execution; set once by the constructor.
	 */
	private final IEditorHandler m_handler;

	public AbstractMenuContributionHandler(IEditorHandler handler) {
		m_handler = handler;
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object evalContext = event.getApplicationContext();
		if (evalContext instanceof IEvaluationContext) {
			// Throws ExecutionException when there is no active part, so getSelection and the
			// delegate are not reached in that case.
			IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
			m_handler.execute(part, getSelection(event));
		} else {
			// With assertions enabled, a context that is not an IEvaluationContext throws
			// AssertionError; otherwise nothing runs and null is returned.
			assert false;
		}

		return null;
	}

	protected abstract ISelection getSelection(ExecutionEvent event) throws ExecutionException ;
}

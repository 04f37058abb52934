/*
 * Binds a command handler to a control's focus: install registers one activator as the control's
 * FocusIn, FocusOut and Dispose listener, and it activates the handler in the workbench handler
 * service on focus gain and deactivates it on focus loss or disposal. The one activation is held
 * in m_activation, which keeps it from being activated twice or deactivated when it never was. A
 * control that already has focus when installed is activated immediately rather than waiting for
 * the next FocusIn.
 */
package com.lansatra.mc.ui.handlers;

import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionInfo;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Keeps a handler active in the workbench's handler service while a control has focus. The
 * activation has the priority of focus-bound handlers, so it wins over the workbench's own
 * handlers for text widgets.
 */
public class InFocusHandlerActivator implements Listener {
	private final String m_commandId;
	private final IHandler m_handler;
	private IHandlerActivation m_activation;

	private static final Expression IN_FOCUS = new Expression() {
		@Override
		public EvaluationResult evaluate(IEvaluationContext context) {
			// only activated while the control has focus
			return EvaluationResult.TRUE;
		}

		@Override
		public void collectExpressionInfo(ExpressionInfo info) {
			info.addVariableNameAccess(ISources.ACTIVE_FOCUS_CONTROL_NAME);
		}
	};

	private InFocusHandlerActivator(String commandId, IHandler handler) {
		m_commandId = commandId;
		m_handler = handler;
	}

	public static void install(Control control, String commandId, IHandler handler) {
		InFocusHandlerActivator activator = new InFocusHandlerActivator(commandId, handler);
		control.addListener(SWT.FocusIn, activator);
		control.addListener(SWT.FocusOut, activator);
		control.addListener(SWT.Dispose, activator);
		if (control.isFocusControl()) {
			activator.activate();
		}
	}

	public void handleEvent(Event event) {
		if (event.type == SWT.FocusIn) {
			activate();
		} else {
			// FocusOut and Dispose both land here, so a disposed control does not leave its
			// handler active.
			deactivate();
		}
	}

	private void activate() {
		if (m_activation == null) {
			// activateHandler returns the token that deactivateHandler needs later; m_activation
			// keeps it until then.
			m_activation = getHandlerService().activateHandler(m_commandId, m_handler, IN_FOCUS);
		}
	}

	private void deactivate() {
		if (m_activation != null) {
			getHandlerService().deactivateHandler(m_activation);
			m_activation = null;
		}
	}

	private static IHandlerService getHandlerService() {
		return PlatformUI.getWorkbench().getService(IHandlerService.class);
	}
}

/*
 * Binds one handler to a command id through the site's handler service while active. The
 * activation that activate receives is kept so that deactivate can withdraw that exact activation.
 */
package com.lansatra.mc.ui.site;

import com.lansatra.mc.ui.UIPlugin;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.handlers.IHandlerActivation;

public class HandlerActivator extends AbstractSiteActivator {

	private final String m_commandid;
	private final IHandler m_handler;
	/**
	 * Null while inactive; activate sets it and deactivate clears it.
	 */
	private IHandlerActivation m_activationHandler;

	public HandlerActivator(String commandId, IHandler handler) {
		m_commandid = commandId;
		m_handler = handler;
	}

	@Override
	public void activate() {
		Command command = getSite().getCommandService().getCommand(m_commandid);
		// The handler is activated through the handler service even when the command lookup fails;
		// only the refresh needs the command.
		m_activationHandler = getSite().getHandlerService().activateHandler(m_commandid, m_handler);
		if (command != null) {
			// Asks UI elements bound to this command to refresh, with no filter, so they reflect
			// the newly active handler.
			getSite().getCommandService().refreshElements(m_commandid, null);
		} else {
			UIPlugin.getDefault().getLogger().warning(
					"Could not find command with id " + m_commandid + " when registring handler.");
		}
	}

	@Override
	public void deactivate() {
		if (m_activationHandler != null) {
			getSite().getHandlerService().deactivateHandler(m_activationHandler);
		}
		// Cleared even when already null, so a second deactivate, such as from dispose after
		// deactivate, does nothing.
		m_activationHandler = null;
	}

}

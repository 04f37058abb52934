/*
 * Push-button action with a help icon that opens its URL through the platform's default program,
 * showing the busy cursor while the launch runs; the constructor's text argument becomes the menu
 * label.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.UIPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

public class ExternalUrlAction extends Action {
	private final String m_url;

	public ExternalUrlAction(String url, String text) {
		super(null, IAction.AS_PUSH_BUTTON);
		setImageDescriptor(UIPlugin.getDefault().getMCImageDescriptor("help.gif")); //$NON-NLS-1$
		m_url = url;
		setText(text);
	}

	public void run() {
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {
				Program.launch(m_url);
			}
		});
	}
}

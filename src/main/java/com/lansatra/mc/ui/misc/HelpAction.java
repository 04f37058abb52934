/*
 * A push-button action and SWT help listener that opens one help resource URL in the workbench
 * help system. The constructor sets the icon, tooltip, id and, when the accessibility preference
 * asks for text buttons, a visible label. Both run and helpRequested reach the same display call.
 */
package com.lansatra.mc.ui.misc;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.preferences.MissionControlConstants;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class HelpAction extends Action implements HelpListener {
	private final String m_url;
	
	public HelpAction(String url) {
		// Null text keeps the button icon-only unless the preference check below adds text.
		super(null, Action.AS_PUSH_BUTTON);
		setImageDescriptor(UIPlugin.getDefault().getMCImageDescriptor("help.gif"));
		m_url = url;
		if (UIPlugin.getDefault().getPreferenceStore().getBoolean(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT)) {
			setText(Messages.HelpAction_TOOLTIP);
		}
		setToolTipText(Messages.HelpAction_TOOLTIP);
		setId("help");
	}
	
	public void run() {
		// A busy cursor is shown on the current thread's display while the help resource opens.
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {
				PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(m_url);
			}
		});
	}
	public void helpRequested(HelpEvent e) {
		run();
	}
}

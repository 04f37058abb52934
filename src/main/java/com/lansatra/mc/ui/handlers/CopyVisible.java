/*
 * Check-state handler binding the clipboard manager's copy-only-visible-columns setting to a
 * toggle command executed through MCHandler.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.dnd.ClipboardManager;

public class CopyVisible extends MCHandler {
	@Override
	protected boolean getChecked() {
		return ClipboardManager.getDefault().shouldCopyOnlyVisible();
	}

	@Override
	protected void setChecked(boolean checked) {
		ClipboardManager.getDefault().setCopyOnlyVisible(checked);
	}
}

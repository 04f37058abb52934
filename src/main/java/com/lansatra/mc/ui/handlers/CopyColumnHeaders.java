/*
 * Check-state handler tying the clipboard manager's column-header setting to a toggle command that
 * MCHandler executes and refreshes.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.dnd.ClipboardManager;

public class CopyColumnHeaders extends MCHandler {
	@Override
	boolean getChecked() {
		return ClipboardManager.getDefault().shouldCopyColumnHeaders();
	}

	@Override
	void setChecked(boolean checked) {
		ClipboardManager.getDefault().setCopyColumnHeaders(checked);
	}
}

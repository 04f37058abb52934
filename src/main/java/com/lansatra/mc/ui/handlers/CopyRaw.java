/*
 * Check-state handler tying the clipboard manager's raw-data copy setting to a toggle command run
 * through MCHandler.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.dnd.ClipboardManager;

public class CopyRaw extends MCHandler {
	@Override
	protected boolean getChecked() {
		return ClipboardManager.getDefault().shouldCopyAsRawData();
	}

	@Override
	protected void setChecked(boolean checked) {
		ClipboardManager.getDefault().setCopyAsRawData(checked);
	}
}

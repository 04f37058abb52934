/*
 * Command handler whose check state mirrors the clipboard manager's copy-as-CSV setting; MCHandler
 * performs the toggling and menu refresh.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.dnd.ClipboardManager;

public class CopyAsCsv extends MCHandler {
	@Override
	protected boolean getChecked() {
		return ClipboardManager.getDefault().shouldCopyAsCsv();
	}

	@Override
	protected void setChecked(boolean checked) {
		ClipboardManager.getDefault().setCopyAsCsv(checked);
	}
}

/*
 * Check-state handler binding the clipboard manager's structural-indent setting, which decides
 * whether copied tree rows are indented by depth.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.dnd.ClipboardManager;

public class StructuralIndent extends MCHandler {
	@Override
	boolean getChecked() {
		return ClipboardManager.getDefault().shouldIndentForStructure();
	}

	@Override
	void setChecked(boolean checked) {
		ClipboardManager.getDefault().setIndentForStructure(checked);
	}
}

/*
 * Moves whole objects to and from the system clipboard as text. Objects are serialized to a string
 * with PersistenceToolkit before export, and clipboard text is parsed back into an existing object
 * on import. Each call opens its own Clipboard and disposes it in a finally block.
 */
package com.lansatra.mc.ui.dnd;

import com.lansatra.mc.common.persistence.PersistenceToolkit;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public final class ClipboardToolkit {

	private ClipboardToolkit() {
		// Throwing here also blocks instantiation through reflection.
		throw new Error("Don't instantiate");
	}

	public static void exportToClipboard(Object o) {
		String s = PersistenceToolkit.exportToString(o);
		Clipboard clipboard = new Clipboard(null);
		try {
			Transfer[] transfers = new Transfer[]{TextTransfer.getInstance()};
			Object[] data = new Object[]{s};
			clipboard.setContents(data, transfers);
		} finally {
			clipboard.dispose();
		}
	}

	public static boolean importIntoObject(Object o) {
		Clipboard clipboard = new Clipboard(null);
		String text;
		try {
			// The clipboard is disposed before parsing begins, so it is released even if the
			// import fails.
			text = (String) clipboard.getContents(TextTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
		if (text != null) {
			// Returns whatever the import reports, or false when the clipboard held no text.
			return PersistenceToolkit.importFromString(text, o);
		}
		return false;
	}

}

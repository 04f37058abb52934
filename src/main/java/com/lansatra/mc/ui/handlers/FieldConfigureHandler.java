/*
 * Opens a TableSettingsDialog for the fields of a row selection from a context menu and, if the
 * user confirms, tells field listeners that visibility changed. A selection of any other type is
 * ignored, and null is always returned.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.fields.TableSettingsDialog;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.IStructuredRowSelection;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * @see com.lansatra.mc.ui.model.fields.Field#notifyListeners(String)
 */
public class FieldConfigureHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getActiveMenuSelection(event);
		if (selection instanceof IStructuredRowSelection) {
			IStructuredRowSelection irs = (IStructuredRowSelection) selection;
			Field[] fields = irs.getFields();
			// The dialog has no parent shell; the same fields array is scanned afterwards for
			// changes.
			TableSettingsDialog tsd = new TableSettingsDialog(null, fields, false);
			// Listeners are notified only when open() returns OK; a cancelled dialog
			// notifies no one.
			if (tsd.open() == Window.OK) {
				updateFieldObservers(fields);
			}
		}
		
		return null;
	}
	/**
	 * Sends at most one notification: with fields A, B and C where B and C changed, only B
	 * notifies, and the loop stops there.
	 */
	private void updateFieldObservers(Field[] fields) {
		for (Field field : fields) {
			if (field.hasChanged()) {
				field.notifyListeners("visibility.change");
				break;
			}
		}
	}
}

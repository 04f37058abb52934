package com.lansatra.mc.ui.fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.model.fields.Field;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class TableSettingsTest {
	private Shell m_shell;

	/**
	 * Once the settings dialog opens, hands it to edit and closes it with OK; the dialog is closed
	 * even when edit fails.
	 */
	public static void editDialogWhenOpen(Consumer<TableSettingsDialog> edit) {
		Display display = Display.getCurrent();
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof TableSettingsDialog) {
					TableSettingsDialog dialog = (TableSettingsDialog) shell.getData();
					try {
						edit.accept(dialog);
					} finally {
						dialog.close();
					}
				}
			}
		});
	}

	/** Controls of the given class under parent, in tab order. */
	static <T extends Control> List<T> find(Composite parent, Class<T> type, List<T> found) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				find((Composite) child, type, found);
			}
		}
		return found;
	}

	@AfterEach
	void closeShell() {
		if (m_shell != null) {
			m_shell.dispose();
		}
	}

	@Test
	void editedColumnSettingsReachFieldsAndViewerAndAreSaved() throws Exception {
		m_shell = FieldTableViewerTest.openShell();
		Field[] fields = FieldTableViewerTest.mapFields();
		FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell, fields);
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(FieldTableViewerTest.map("a", "1")); //$NON-NLS-1$ //$NON-NLS-2$
		FieldTableEditAction action = new FieldTableEditAction(true);
		action.setFields(fields);
		int[] height = {0};
		editDialogWhenOpen(dialog -> {
			height[0] = dialog.calculateHeight();
			Table table = find(dialog.getShell(), Table.class, new ArrayList<Table>()).get(0);
			table.getItem(1).setChecked(false);
			table.setSelection(0);
			table.notifyListeners(SWT.Selection, new Event());
			List<Text> texts = find(dialog.getShell(), Text.class, new ArrayList<Text>());
			texts.get(0).setText("50"); //$NON-NLS-1$
			texts.get(1).setText("3"); //$NON-NLS-1$
			for (Button button : find(dialog.getShell(), Button.class, new ArrayList<Button>())) {
				if ((button.getStyle() & SWT.CHECK) != 0) {
					button.setSelection(false);
				}
			}
		});
		action.run();
		assertTrue(height[0] > 0);
		assertFalse(fields[1].isVisible());
		assertEquals(50, fields[0].getMinWidth());
		assertEquals(3, fields[0].getWidthWeight());
		assertFalse(fields[0].getSortOrderAscending());
		FieldTableViewerTest.spin();
		assertEquals(1, viewer.getTable().getColumnCount());

		// saved in dialog settings and restored into fresh fields, names left out
		DialogSettings settings = new DialogSettings("table"); //$NON-NLS-1$
		FieldToolkit.fillDialogSettingsFromFields(fields, settings);
		StringWriter saved = new StringWriter();
		settings.save(saved);
		DialogSettings loaded = new DialogSettings("table"); //$NON-NLS-1$
		loaded.load(new StringReader(saved.toString()));
		assertNull(loaded.getSection(fields[0].IDENTIFIER).getSection("NAME_TEXT")); //$NON-NLS-1$
		Field[] restored = FieldTableViewerTest.mapFields();
		FieldToolkit.fillFieldsFromDialogSettings(loaded, restored);
		assertFalse(restored[1].isVisible());
		assertEquals(50, restored[0].getMinWidth());
		assertEquals(3, restored[0].getWidthWeight());
		assertFalse(restored[0].getSortOrderAscending());
		assertEquals("Key", restored[0].getName()); //$NON-NLS-1$
	}
}

package com.lansatra.mc.ui.fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.StringField;

import java.util.Map;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class FieldTableViewerTest {
	private Shell m_shell;

	/** A shell of 500x300 pixels, open, with a fill layout; closed after each test. */
	public static Shell openShell() {
		Shell shell = new Shell(Display.getCurrent());
		shell.setLayout(new FillLayout());
		shell.setSize(500, 300);
		shell.open();
		return shell;
	}

	/** Runs the event loop until the condition holds or 5 seconds have passed. */
	public static boolean spinUntil(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
		return condition.getAsBoolean();
	}

	public static void spin() {
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/** The map's two fields, copied for one viewer as callers do. */
	public static Field[] mapFields() {
		return FieldToolkit.instantiateFieldArray(new Field[] {MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE});
	}

	public static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	public static String column(Table table, int column) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < table.getItemCount(); i++) {
			text.append(table.getItem(i).getText(column)).append(' ');
		}
		return text.toString().trim();
	}

	@AfterEach
	void closeShell() {
		if (m_shell != null) {
			m_shell.dispose();
		}
	}

	@Test
	void tableShowsVisibleFieldsSortsOnHeaderClicksAndShowsTips() {
		m_shell = openShell();
		Field key = MapContentProvider.FIELD_KEY.newInstance();
		Field value = new StringField(1) {
			@Override
			public String getTooltip(Object object) {
				return "tip of " + object; //$NON-NLS-1$
			}
		};
		value.initialize("value"); //$NON-NLS-1$
		value.setProperty("DESCRIPTION_TEXT", "the value"); //$NON-NLS-1$ //$NON-NLS-2$
		Field[] fields = {key, value};
		FieldTableViewer viewer = new FieldTableViewer(new Table(m_shell, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.MULTI),
				fields, new FieldColumnLabelProvider.Factory());
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(map("b", "2", "a", "1", "c", "3")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		m_shell.layout(true, true);
		spin();
		Table table = viewer.getTable();
		assertEquals(2, table.getColumnCount());
		assertEquals("Key", table.getColumn(0).getText()); //$NON-NLS-1$
		assertEquals(key.getDescription(), table.getColumn(0).getToolTipText());
		assertEquals("the value", table.getColumn(1).getToolTipText()); //$NON-NLS-1$
		assertEquals("b a c", column(table, 0)); //$NON-NLS-1$

		// the first click reverses the field's initial ascending order, the second restores it
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		spin();
		assertEquals("c b a", column(table, 0)); //$NON-NLS-1$
		assertSame(table.getColumn(0), table.getSortColumn());
		assertEquals(SWT.DOWN, table.getSortDirection());
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		spin();
		assertEquals("a b c", column(table, 0)); //$NON-NLS-1$
		assertEquals(SWT.UP, table.getSortDirection());
		assertEquals("1 2 3", column(table, 1)); //$NON-NLS-1$

		// a hovered cell shows its field's tooltip
		assertTrue(spinUntil(() -> table.getItem(1).getBounds(1).width > 0));
		Rectangle cell = table.getItem(1).getBounds(1);
		Event hover = new Event();
		hover.x = cell.x + cell.width / 2;
		hover.y = cell.y + cell.height / 2;
		table.notifyListeners(SWT.MouseHover, hover);
		spin();
		assertEquals(1, m_shell.getShells().length);
		assertEquals("tip of 2", ((CLabel) m_shell.getShells()[0].getChildren()[0]).getText()); //$NON-NLS-1$

		// a hidden field loses its column, and the sort arrow follows its field
		table.getColumn(1).notifyListeners(SWT.Selection, new Event());
		key.setVisible(false);
		key.notifyListeners("visibility.change"); //$NON-NLS-1$
		spin();
		assertEquals(1, table.getColumnCount());
		assertEquals("3 2 1", column(table, 0)); //$NON-NLS-1$
		assertSame(table.getColumn(0), table.getSortColumn());
		assertEquals(SWT.DOWN, table.getSortDirection());
	}

	@Test
	void filterControlKeepsMatchingRowsAndMarksBadExpressions() {
		m_shell = openShell();
		m_shell.setLayout(new GridLayout());
		FormToolkit toolkit = new FormToolkit(m_shell.getDisplay());
		try {
			FieldViewerFilterControl control = new FieldViewerFilterControl(m_shell, toolkit, true);
			Field[] fields = mapFields();
			FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell, fields);
			viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			viewer.setContentProvider(new MapContentProvider());
			viewer.setInput(map("alpha", "1", "beta", "2", "gamma", "3", "bravo", "4")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			control.initialize(viewer, fields);
			m_shell.layout(true, true);
			spin();
			Table table = viewer.getTable();
			Text text = control.getTextControl();

			// typing filters after the delay
			text.setText("b*"); //$NON-NLS-1$
			assertEquals(4, table.getItemCount());
			assertTrue(spinUntil(() -> table.getItemCount() == 2));
			assertEquals("beta bravo", column(table, 0)); //$NON-NLS-1$

			// the filtered rows are selected by a filter on their elements
			viewer.setSelection(new ViewerFilter() {
				@Override
				public boolean select(Viewer v, Object parentElement, Object element) {
					return ((Map.Entry<?, ?>) element).getValue().equals("4"); //$NON-NLS-1$
				}
			}, true);
			IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
			assertEquals(1, selection.size());
			assertEquals("bravo", ((Map.Entry<?, ?>) selection.getFirstElement()).getKey()); //$NON-NLS-1$

			// Enter filters at once
			text.setText("gamma"); //$NON-NLS-1$
			Event enter = new Event();
			enter.character = SWT.CR;
			enter.keyCode = SWT.CR;
			text.notifyListeners(SWT.KeyDown, enter);
			assertEquals(1, table.getItemCount());
			assertEquals("gamma", column(table, 0)); //$NON-NLS-1$
			assertNull(viewer.getFieldFilter().getErrorMessage());

			// a bad expression is marked, with the position of its error
			text.setText("regexp: [a"); //$NON-NLS-1$
			text.notifyListeners(SWT.KeyDown, enter);
			FieldFilter filter = viewer.getFieldFilter();
			assertNotNull(filter.getErrorMessage());
			assertEquals(8, filter.getFirstErrorPosition());
			assertEquals(JFaceResources.getColorRegistry().get(JFacePreferences.ERROR_COLOR), text.getBackground());
		} finally {
			toolkit.dispose();
		}
	}
}

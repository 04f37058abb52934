/*
 * Exercises the field viewers on a real shell: a table and a tree built from fields, the filter
 * text, the column settings dialog, the pie chart, the label-value form and the row icons. Each
 * test gets a fresh open shell and form toolkit, disposed after the test. The public static
 * helpers build shells, maps and trees, drive the event loop, read table columns and find
 * controls.
 */
package com.lansatra.mc.ui.fields;

import static com.lansatra.mc.ui.model.fields.ModelObjects.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.IMCAggregatedFrame;
import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.common.IMCType;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.misc.ColorProvider;
import com.lansatra.mc.ui.model.fields.CaptionField;
import com.lansatra.mc.ui.model.fields.CountField;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;
import com.lansatra.mc.ui.model.fields.SecondsField;
import com.lansatra.mc.ui.model.fields.StringField;

import java.lang.reflect.Modifier;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class FieldViewersTest {
	/**
	 * JUnit makes one instance per test method, so these initializers give each test its own open
	 * shell.
	 */
	private Shell m_shell = openShell();
	private final FormToolkit m_toolkit = new FormToolkit(m_shell.getDisplay());

	/** An open shell of 500x300 pixels with a fill layout. */
	public static Shell openShell() {
		Shell shell = new Shell(Display.getCurrent());
		shell.setLayout(new FillLayout());
		shell.setSize(500, 300);
		shell.open();
		return shell;
	}

	/** Runs the event loop until the condition holds, at most 5 seconds. */
	public static boolean spinUntil(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		// Spins while the condition is false and the 5 second deadline has not passed; when no
		// event is pending, a 20 ms timer wakes the sleeping display so the condition is checked
		// again.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
		// A timeout gives false rather than an exception, so callers assert on the result.
		return condition.getAsBoolean();
	}

	public static void spin() {
		// Dispatches only events already queued, without waiting for new ones.
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/** The map's two fields, copied for one viewer as callers do. */
	public static Field[] mapFields() {
		// Copying keeps settings changed in one test's viewer from reaching the shared static
		// fields.
		return FieldToolkit.instantiateFieldArray(new Field[] {MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE});
	}

	public static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// Arguments alternate key then value, and the LinkedHashMap keeps their order as the
			// unsorted row order; an odd count fails with an index out of bounds on the last key.
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** The texts of a column, top to bottom. */
	public static String column(Table table, int column) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < table.getItemCount(); i++) {
			// Each text is preceded by a space and the ends trimmed, so three rows give "b a c";
			// an empty cell in the middle leaves a double space.
			text.append(' ').append(table.getItem(i).getText(column));
		}
		return text.toString().trim();
	}

	/**
	 * Searches depth first in child order and still descends into a composite that itself matched.
	 */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type, List<T> found) {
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

	/** Once the settings dialog is open, hands it to edit, then closes it with OK. */
	public static void editDialogWhenOpen(Consumer<TableSettingsDialog> edit) {
		Display display = Display.getCurrent();
		// Deferred through asyncExec so it runs from the event loop after the caller has opened
		// the dialog; closing in finally lets the caller return even when the edit throws.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof TableSettingsDialog) {
					try {
						edit.accept((TableSettingsDialog) shell.getData());
					} finally {
						((TableSettingsDialog) shell.getData()).close();
					}
				}
			}
		});
	}

	/** Rows keyed by their parent row, the top rows by null. */
	public static class RowTree extends HashMap<Object, Row[]> implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			// Top rows live under the null key, so the input itself is ignored.
			return getChildren(null);
		}

		public Object[] getChildren(Object parent) {
			// A parent with no entry gets an empty array, so leaves need no key.
			return getOrDefault(parent, new Row[0]);
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			// Only rows put as keys have children.
			return containsKey(element);
		}
	}

	/** Name and count fields, with the rows a (1) holding a1 (7), and b (3). */
	public static FieldTreeViewer createTree(Composite parent) {
		Field name = new StringField(0);
		name.initialize("TREE_FIELD_NAME");
		name.setName("Name");
		Field count = new CountField(1);
		count.initialize("TREE_FIELD_COUNT");
		count.setName("Count");
		RowTree rows = new RowTree();
		// The values follow the field indices: the name at 0, the count at 1.
		Row a = new Row("a", new Object[] {"a", 1});
		rows.put(null, new Row[] {a, new Row("b", new Object[] {"b", 3})});
		rows.put(a, new Row[] {new Row("a1", new Object[] {"a1", 7})});
		FieldTreeViewer viewer = FieldTreeViewer.createWithStandardTree(parent, new Field[] {name, count});
		viewer.setContentProvider(rows);
		viewer.setInput(rows);
		viewer.expandAll();
		parent.layout(true, true);
		// Waits until the tree's columns have a width, which they may get only once events are
		// processed.
		spinUntil(() -> viewer.getTree().getColumn(0).getWidth() > 0);
		return viewer;
	}

	@AfterEach
	void dispose() {
		m_toolkit.dispose();
		m_shell.dispose();
	}

	@Test
	void tableShowsVisibleFieldsSortsOnHeaderClicksAndShowsTips() {
		Field key = MapContentProvider.FIELD_KEY.newInstance();
		// Its tooltip names the value, so the tip shown on hover can be traced to this field.
		Field value = new StringField(1) {
			@Override
			public String getTooltip(Object object) {
				return "tip of " + object;
			}
		};
		value.initialize("value");
		FieldTableViewer viewer = new FieldTableViewer(new Table(m_shell, SWT.VIRTUAL), new Field[] {key, value},
				new FieldColumnLabelProvider.Factory());
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(map("b", "2", "a", "1", "c", "3"));
		m_shell.layout(true, true);
		Table table = viewer.getTable();
		assertEquals(2, table.getColumnCount());
		assertEquals("Key", table.getColumn(0).getText());
		assertEquals(key.getDescription(), table.getColumn(0).getToolTipText());
		assertEquals("b a c", column(table, 0));

		// the first click reverses the field's initial ascending order, the second restores it
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertEquals("c b a", column(table, 0));
		// The click also sets the table's sort column and direction, DOWN meaning descending.
		assertSame(table.getColumn(0), table.getSortColumn());
		assertEquals(SWT.DOWN, table.getSortDirection());
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertEquals("a b c", column(table, 0));
		assertEquals(SWT.UP, table.getSortDirection());

		// Hovering the centre of the value cell in row 1, key b after the ascending sort, must
		// open a tooltip shell whose first child shows the tip for 2.
		assertTrue(spinUntil(() -> table.getItem(1).getBounds(1).width > 0));
		Rectangle cell = table.getItem(1).getBounds(1);
		Event hover = new Event();
		hover.x = cell.x + cell.width / 2;
		hover.y = cell.y + cell.height / 2;
		table.notifyListeners(SWT.MouseHover, hover);
		assertEquals("tip of 2", ((CLabel) m_shell.getShells()[0].getChildren()[0]).getText());

		// a hidden field loses its column, and the sort arrow follows its field
		table.getColumn(1).notifyListeners(SWT.Selection, new Event());
		// The click first makes the value column the sort column, descending, so when the key
		// column goes the arrow must follow to the new column 0.
		key.setVisible(false);
		// setVisible only stores the property and marks the field changed; listeners hear of it
		// only through notifyListeners, which also clears the mark.
		key.notifyListeners("visibility.change");
		spin();
		assertEquals(1, table.getColumnCount());
		assertEquals("3 2 1", column(table, 0));
		assertSame(table.getColumn(0), table.getSortColumn());
		assertEquals(SWT.DOWN, table.getSortDirection());
	}

	@Test
	void filterControlKeepsMatchingRowsAndMarksBadExpressions() {
		m_shell.setLayout(new GridLayout());
		FieldViewerFilterControl control = new FieldViewerFilterControl(m_shell, m_toolkit, true);
		Field[] fields = mapFields();
		FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell, fields);
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(map("alpha", "1", "beta", "2", "gamma", "3", "bravo", "4"));
		control.initialize(viewer, fields);
		Table table = viewer.getTable();
		Text text = control.getTextControl();

		// Typing does not filter at once: four rows remain right after setText and two only once
		// events run, while Enter below filters immediately.
		text.setText("b*");
		assertEquals(4, table.getItemCount());
		assertTrue(spinUntil(() -> table.getItemCount() == 2));
		assertEquals("beta bravo", column(table, 0));
		// Selects the rows the given filter accepts; only bravo has the value 4.
		viewer.setSelection(new ViewerFilter() {
			@Override
			public boolean select(Viewer v, Object parentElement, Object element) {
				return ((Map.Entry<?, ?>) element).getValue().equals("4");
			}
		}, true);
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		assertEquals(1, selection.size());
		assertEquals("bravo", ((Map.Entry<?, ?>) selection.getFirstElement()).getKey());

		// Enter filters at once
		Event enter = new Event();
		enter.character = SWT.CR;
		enter.keyCode = SWT.CR;
		text.setText("gamma");
		text.notifyListeners(SWT.KeyDown, enter);
		assertEquals("gamma", column(table, 0));
		assertNull(viewer.getFieldFilter().getErrorMessage());
		// The unclosed bracket makes the expression fail; the error position, 8, is where the
		// bracket stands in the whole text, after the 8 characters of "regexp: ".
		text.setText("regexp: [a");
		text.notifyListeners(SWT.KeyDown, enter);
		assertTrue(viewer.getFieldFilter().getErrorMessage() != null);
		assertEquals(8, viewer.getFieldFilter().getFirstErrorPosition());
		// While the expression is bad, the text's background is the JFace error colour.
		assertEquals(JFaceResources.getColorRegistry().get(JFacePreferences.ERROR_COLOR), text.getBackground());

		// a filter built with its field and expression filters at once
		FieldFilter filter = new FieldFilter(fields[0], "b*");
		// The expression is applied to the key column: beta passes, alpha does not.
		assertTrue(filter.select(viewer, null, new Row("b", new Object[] {"beta"})));
		assertFalse(filter.select(viewer, null, new Row("a", new Object[] {"alpha"})));
	}

	@Test
	void treeShowsRowsInColumnsSortedAndEditsACell() {
		FieldTreeViewer viewer = createTree(m_shell);
		Tree tree = viewer.getTree();
		assertEquals("Count", tree.getColumn(1).getText());
		assertEquals("a1", tree.getItem(0).getItem(0).getText(0));
		assertEquals("7", tree.getItem(0).getItem(0).getText(1));
		// The first click sorts by count descending, so b with 3 comes before a with 1.
		tree.getColumn(1).notifyListeners(SWT.Selection, new Event());
		assertEquals("b", tree.getItem(0).getText(0));

		// a double click on an editable cell opens its editor there, a click closes it
		FieldTreeEditor editor = new FieldTreeEditor(viewer);
		List<Text> made = new ArrayList<Text>();
		// The factory keeps the Text it creates and fills it from the editor's selected value, so
		// an empty list means no editor was opened.
		editor.addEditableField(viewer.getFields()[0], (treeEditor, field) -> {
			made.add(new Text(tree, SWT.NONE));
			made.get(0).setText(String.valueOf(treeEditor.getSelected()));
			return made.get(0);
		});
		TreeItem item = tree.getItem(1);
		tree.setSelection(item);
		// The count column has no editable field, so editing there must create nothing.
		editor.editAt(item.getBounds(1).x + 2, item.getBounds(1).y + 2);
		assertTrue(made.isEmpty());
		Event click = new Event();
		click.x = item.getBounds(0).x + item.getBounds(0).width / 2;
		click.y = item.getBounds(0).y + 2;
		// A double click in the name cell of row 1, a after the sort, opens the editor over that
		// cell, its top aligned with the item.
		tree.notifyListeners(SWT.MouseDoubleClick, click);
		assertEquals("a", made.get(0).getText());
		assertEquals(item.getBounds(0).y, made.get(0).getBounds().y);
		// A mouse down in the tree ends editing and disposes the editor control.
		tree.notifyListeners(SWT.MouseDown, click);
		assertTrue(made.get(0).isDisposed());
	}

	@Test
	void editedColumnSettingsReachFieldsAndViewerAndAreSavedInDialogSettings() {
		Field[] fields = mapFields();
		FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell, fields);
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(map("a", "1"));
		// Each edit is scheduled before its run, since the scheduled edit is what closes the
		// dialog that run opens.
		FieldTableEditAction action = new FieldTableEditAction(true);
		action.setFields(fields);
		m_shell.layout();
		spinUntil(() -> viewer.getTable().getColumn(0).getWidth() > 0);
		int keyWidth = viewer.getTable().getColumn(0).getWidth();
		// Selects the key field's row and sets the second text, the width weight, to 1.
		editDialogWhenOpen(dialog -> {
			Table table = find(dialog.getShell(), Table.class, new ArrayList<Table>()).get(0);
			table.setSelection(0);
			table.notifyListeners(SWT.Selection, new Event());
			find(dialog.getShell(), Text.class, new ArrayList<Text>()).get(1).setText("1");
		});
		action.run();
		spinUntil(() -> viewer.getTable().getColumn(0).getWidth() > 0);
		assertTrue(viewer.getTable().getColumn(0).getWidth() < keyWidth, "a weight alone lays out the columns");
		int[] height = {0};
		editDialogWhenOpen(dialog -> {
			height[0] = dialog.calculateHeight();
			Table table = find(dialog.getShell(), Table.class, new ArrayList<Table>()).get(0);
			// Unchecking row 1 hides the value field; the texts set a minimum width of 50 and a
			// weight of 3, and clearing every button turns the key's sort order to descending.
			table.getItem(1).setChecked(false);
			table.setSelection(0);
			table.notifyListeners(SWT.Selection, new Event());
			List<Text> texts = find(dialog.getShell(), Text.class, new ArrayList<Text>());
			texts.get(0).setText("50");
			texts.get(1).setText("3");
			for (Button button : find(dialog.getShell(), Button.class, new ArrayList<Button>())) {
				button.setSelection(false);
			}
		});
		action.run();
		assertTrue(height[0] > 0);
		spin();
		assertEquals(1, viewer.getTable().getColumnCount());

		// The settings are read back into the edited fields and into fresh copies, and both must
		// get the edited values.
		DialogSettings settings = new DialogSettings("table");
		FieldToolkit.fillDialogSettingsFromFields(fields, settings);
		// The key field's name gets no NAME_TEXT subsection, yet the restored fields still show
		// Key.
		assertNull(settings.getSection(fields[0].IDENTIFIER).getSection("NAME_TEXT"));
		for (Field[] restored : new Field[][] {fields, mapFields()}) {
			FieldToolkit.fillFieldsFromDialogSettings(settings, restored);
			assertFalse(restored[1].isVisible());
			assertEquals(50, restored[0].getMinWidth());
			assertEquals(3, restored[0].getWidthWeight());
			assertFalse(restored[0].getSortOrderAscending());
			assertEquals("Key", restored[0].getName());
		}
	}

	private static RGB pixel(Control control, int x, int y) {
		// Copies the on-screen pixels through the control's GC, so the control must be showing and
		// painted first.
		Image image = new Image(control.getDisplay(), control.getSize().x, control.getSize().y);
		GC gc = new GC(control);
		gc.copyArea(image, 0, 0);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		return data.palette.getRGB(data.getPixel(x, y));
	}

	@Test
	void pieDrawsASlicePerRowOfTheNumericFieldAndFollowsTheTableSortField() {
		ColorProvider colors = new ColorProvider(m_shell.getDisplay(), 16);
		try {
			Field[] fields = {MapContentProvider.FIELD_KEY.newInstance(), new CountField(1)};
			// Colours are keyed by equal map entries, so each row's slice and table image can be
			// looked up by a new SimpleEntry.
			colors.registerColor(new SimpleEntry<String, Integer>("a", 1), 255, 0, 0);
			colors.registerColor(new SimpleEntry<String, Integer>("b", 3), 0, 0, 255);
			FieldLabelProvider labels = new FieldLabelProvider(fields, colors);
			MapContentProvider content = new MapContentProvider();
			FieldTableViewer table = new FieldTableViewer(new Table(m_shell, SWT.VIRTUAL), fields, labels);
			table.setContentProvider(content);
			table.setInput(map("a", 1, "b", 3));
			PieFieldViewer pie = new PieFieldViewer(m_shell);
			pie.setContentProvider(content);
			pie.setLabelProvider(labels);
			pie.setInput(table.getInput());
			// Once hooked, the table's comparator decides the pie's data field, here the count
			// field.
			table.hookPieFieldViewer(pie);
			table.setComparator(new FieldViewerComparator(table, fields[1], true));
			assertSame(fields[1], pie.getDataField());
			m_shell.layout(true, true);
			spin();
			assertSame(colors.getImage(new SimpleEntry<String, Integer>("a", 1)), table.getTable().getItem(0).getImage());

			// the last row starts at 12 o'clock counterclockwise: b (3 of 4) ends at 3 o'clock, a
			// fills the quarter from there to 12
			Point c = pie.getCenter();
			// Half the radius away diagonally lands inside a slice: up right in a's quarter, down
			// left in b's three quarters.
			int r = pie.getRadius() / 2;
			assertEquals("a", pie.getRowAtPosition(c.x + r, c.y - r).getColumn(0));
			assertEquals("b", pie.getRowAtPosition(c.x - r, c.y + r).getColumn(0));
			// The mouse down must give the pie focus; update paints any pending damage so the
			// pixels read below are current.
			pie.getControl().notifyListeners(SWT.MouseDown, new Event());
			assertTrue(pie.getControl().isFocusControl());
			pie.getControl().update();
			assertEquals(new RGB(255, 0, 0), pixel(pie.getControl(), c.x + r, c.y - r));
			assertEquals(new RGB(0, 0, 255), pixel(pie.getControl(), c.x - r, c.y + r));

			table.setComparator(new FieldViewerComparator(table, fields[0], true));
			assertSame(fields[0], pie.getDataField());
			// The key column's strings give no pie data.
			assertFalse(pie.hasValidPieData());

			// a tooltip needs no colour provider, and shows markup characters as text
			PieFieldViewer plain = new PieFieldViewer(m_shell);
			plain.setContentProvider(new MapContentProvider());
			plain.setLabelProvider(new FieldLabelProvider(fields, null));
			plain.setDataField(fields[1]);
			plain.setInput(map("<a&b>", 1));
			m_shell.layout(true, true);
			Point p = plain.getCenter();
			// Half the radius above the centre lies in the only slice, so the tooltip finds a row
			// there and returns true.
			assertTrue(plain.new ToolTipProvider().initializeToolTip(new FormText(m_shell, SWT.NONE), p.x, p.y - plain.getRadius() / 2));
		} finally {
			// The colour provider holds colours and images of its own and is disposed in finally.
			colors.dispose();
		}
	}

	@Test
	void formShowsLabelValuePairsUnderCaptionsAndPropertySourceGivesFormattedValues() {
		Field caption = new CaptionField(0);
		caption.setName("Entry");
		Field key = MapContentProvider.FIELD_KEY.newInstance();
		Field time = new SecondsField(1);
		time.initialize("time");
		FieldRenderer renderer = new FieldRenderer(m_shell, m_toolkit, null);
		// The caption gives its label and an empty label, and each field a label and a text, so
		// three fields make six controls.
		renderer.render(new Field[] {caption, key, time});
		// Values are taken by field index, so the caption and the key both sit at 0 and a shows in
		// the key's text.
		renderer.updateFields(new Object[] {"a", 1500}, null);
		Control[] c = ((ScrolledForm) renderer.getClient()).getBody().getChildren();
		assertEquals(6, c.length);
		assertEquals("Entry", ((Label) c[0]).getText());
		assertSame(UIPlugin.getDefault().getFontColorToolkit().getStandardBoldFont(), c[0].getFont());
		assertEquals("", ((Label) c[1]).getText());
		assertEquals("Key", ((Label) c[2]).getText());
		assertEquals("a", ((Text) c[3]).getText());
		assertEquals(key.getDescription(), c[3].getToolTipText());
		assertEquals(time.formatObject(1500), ((Text) c[5]).getText());

		// Descriptors are keyed by the field identifier, time here, and the value comes back as
		// the field formats it.
		FieldPropertySource source = new FieldPropertySource(new Field[] {key, time}, new Row("e", new Object[] {"a", 1500}));
		assertEquals("Key", source.getPropertyDescriptors()[0].getDisplayName());
		assertEquals(time.formatObject(1500), source.getPropertyValue("time"));
	}

	private static void assertIcon(String icon, Object element) {
		assertSame(UIPlugin.getDefault().getImage(icon), new CommonLabelProvider().getImage(element), icon);
	}

	@Test
	void rowIconsFollowFrameTypeAggregationModifierAndThreadState() {
		// The cases cover frame type, aggregation type, a private method, a plain type and thread
		// states.
		assertIcon("optimized-method-16.png", of(IMCFrame.class, "getType", IMCFrame.Type.INLINED));
		assertIcon("non-optimized-method-16.png", of(IMCFrame.class, "getType", IMCFrame.Type.INTERPRETED));
		assertIcon("stckframe_obj.gif", of(IMCFrame.class));
		assertIcon("callee.png", of(IMCAggregatedFrame.class, "getAggregationType", IMCAggregatedFrame.AggregationType.PREDECESSORS));
		assertIcon("caller.png", of(IMCAggregatedFrame.class, "getAggregationType", IMCAggregatedFrame.AggregationType.SUCCESSORS));
		assertIcon("methpri_obj.gif", of(IMCMethod.class, "getModifier", Modifier.PRIVATE | Modifier.STATIC));
		assertIcon("methdef_obj.gif", of(IMCMethod.class));
		assertIcon("class_obj.gif", of(IMCType.class));
		// A deadlocked thread takes the deadlocked icon even while RUNNABLE, and a lowercase
		// blocked state gives the locked icon.
		assertIcon("live-thread-deadlocked-16.PNG", of(IMCThread.class, "isDeadlocked", true, "getThreadState", "RUNNABLE"));
		assertIcon("live-thread-locked-16.png", of(IMCThread.class, "getThreadState", "blocked"));
		assertIcon("thread_obj.gif", of(IMCThread.class));
	}
}

package com.lansatra.mc.ui.fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.model.fields.CountField;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;
import com.lansatra.mc.ui.model.fields.StringField;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class FieldTreeViewerTest {
	private Shell m_shell;

	/** Rows keyed by their parent row; the input's rows are under the key null. */
	public static class RowTree implements ITreeContentProvider {
		final Map<Object, Row[]> m_children = new HashMap<Object, Row[]>();

		public Object[] getElements(Object input) {
			return getChildren(null);
		}

		public Object[] getChildren(Object parent) {
			Row[] children = m_children.get(parent);
			return children == null ? new Row[0] : children;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return m_children.containsKey(element);
		}
	}

	/** Name and count fields. */
	public static Field[] treeFields() {
		Field name = new StringField(0);
		name.initialize("TREE_FIELD_NAME"); //$NON-NLS-1$
		name.setName("Name"); //$NON-NLS-1$
		Field count = new CountField(1);
		count.initialize("TREE_FIELD_COUNT"); //$NON-NLS-1$
		count.setName("Count"); //$NON-NLS-1$
		return new Field[] {name, count};
	}

	/** a (1) with child a1 (7), b (3). */
	public static RowTree rows() {
		RowTree tree = new RowTree();
		Row a = new Row("a", new Object[] {"a", 1}); //$NON-NLS-1$ //$NON-NLS-2$
		tree.m_children.put(null, new Row[] {a, new Row("b", new Object[] {"b", 3})}); //$NON-NLS-1$ //$NON-NLS-2$
		tree.m_children.put(a, new Row[] {new Row("a1", new Object[] {"a1", 7})}); //$NON-NLS-1$ //$NON-NLS-2$
		return tree;
	}

	@AfterEach
	void closeShell() {
		if (m_shell != null) {
			m_shell.dispose();
		}
	}

	@Test
	void treeShowsRowsInColumnsSortedAndEditsACell() {
		m_shell = FieldTableViewerTest.openShell();
		Field[] fields = treeFields();
		FieldTreeViewer viewer = FieldTreeViewer.createWithStandardTree(m_shell, fields);
		viewer.setContentProvider(rows());
		viewer.setInput(new Object());
		viewer.expandAll();
		m_shell.layout(true, true);
		FieldTableViewerTest.spin();
		Tree tree = viewer.getTree();
		assertEquals(2, tree.getColumnCount());
		assertEquals("Count", tree.getColumn(1).getText()); //$NON-NLS-1$
		assertEquals("a", tree.getItem(0).getText(0)); //$NON-NLS-1$
		assertEquals("a1", tree.getItem(0).getItem(0).getText(0)); //$NON-NLS-1$
		assertEquals(fields[1].formatObject(7), tree.getItem(0).getItem(0).getText(1));

		// the count header sorts descending first
		tree.getColumn(1).notifyListeners(SWT.Selection, new Event());
		FieldTableViewerTest.spin();
		assertEquals("b", tree.getItem(0).getText(0)); //$NON-NLS-1$

		// a double click on an editable cell opens its editor there, a click closes it
		FieldTreeEditor editor = new FieldTreeEditor(viewer);
		Control[] made = new Control[1];
		editor.addEditableField(fields[0], (treeEditor, field) -> {
			Text text = new Text(tree, SWT.NONE);
			text.setText(String.valueOf(treeEditor.getSelected()));
			made[0] = text;
			return text;
		});
		TreeItem item = tree.getItem(1);
		tree.setSelection(item);
		Rectangle countCell = item.getBounds(1);
		editor.editAt(countCell.x + 2, countCell.y + 2);
		assertEquals(null, made[0]);
		Rectangle nameCell = item.getBounds(0);
		Event doubleClick = new Event();
		doubleClick.x = nameCell.x + nameCell.width / 2;
		doubleClick.y = nameCell.y + 2;
		doubleClick.button = 1;
		tree.notifyListeners(SWT.MouseDoubleClick, doubleClick);
		assertNotNull(made[0]);
		assertEquals("a", ((Text) made[0]).getText()); //$NON-NLS-1$
		assertEquals(nameCell.y, made[0].getBounds().y);
		tree.notifyListeners(SWT.MouseDown, doubleClick);
		assertTrue(made[0].isDisposed());
	}
}

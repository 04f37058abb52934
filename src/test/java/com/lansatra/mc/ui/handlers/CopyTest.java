package com.lansatra.mc.ui.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.lansatra.mc.ui.dnd.ClipboardManager;
import com.lansatra.mc.ui.fields.FieldTableViewer;
import com.lansatra.mc.ui.fields.FieldTableViewerTest;
import com.lansatra.mc.ui.fields.FieldTreeViewer;
import com.lansatra.mc.ui.fields.FieldTreeViewerTest;
import com.lansatra.mc.ui.fields.MapContentProvider;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.SecondsField;

import java.util.function.BooleanSupplier;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CopyTest {
	private static final String NL = System.getProperty("line.separator"); //$NON-NLS-1$
	private final ClipboardManager m_manager = ClipboardManager.getDefault();
	private Shell m_shell;

	@AfterEach
	void restore() {
		m_manager.setCopyOnlyVisible(false);
		m_manager.setCopyAsRawData(true);
		m_manager.setIndentForStructure(true);
		m_manager.setCopyColumnHeaders(true);
		m_manager.setCopyAsCsv(false);
		if (m_shell != null) {
			m_shell.dispose();
		}
	}

	/** Focuses the control, runs the copy command and returns the clipboard text. */
	private static String copy(Control control) throws Exception {
		control.setFocus();
		FieldTableViewerTest.spin();
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(ActionFactory.COPY.getCommandId(), null);
		Clipboard clipboard = new Clipboard(control.getDisplay());
		try {
			return (String) clipboard.getContents(TextTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
	}

	@Test
	void copyPutsSelectedTableRowsOnTheClipboardShapedByTheToggles() throws Exception {
		m_shell = FieldTableViewerTest.openShell();
		Field key = MapContentProvider.FIELD_KEY.newInstance();
		Field seconds = new SecondsField(1);
		seconds.initialize("seconds"); //$NON-NLS-1$
		seconds.setName("Time"); //$NON-NLS-1$
		FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell, new Field[] {key, seconds});
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(FieldTableViewerTest.map("a\"b", 1500, "c", null)); //$NON-NLS-1$ //$NON-NLS-2$
		m_shell.layout(true, true);
		viewer.selectAll();
		String header = "Key\t" + seconds.getName() + "(" + seconds.getUnit() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String raw = seconds.formatForClipboard(1500);
		String formatted = seconds.formatObject(1500);
		assertNotEquals(raw, formatted);

		assertEquals(header + NL + "a\"b\t" + raw + NL + "c\t" + NL, copy(viewer.getTable())); //$NON-NLS-1$ //$NON-NLS-2$
		m_manager.setCopyAsRawData(false);
		m_manager.setCopyColumnHeaders(false);
		assertEquals("a\"b\t" + formatted + NL + "c\t" + NL, copy(viewer.getTable())); //$NON-NLS-1$ //$NON-NLS-2$

		// CSV quotes every cell, doubles inner quotes and ends lines with CRLF
		m_manager.setCopyAsCsv(true);
		m_manager.setCopyColumnHeaders(true);
		assertEquals("\"Key\";\"" + seconds.getName() + "(" + seconds.getUnit() + ")\"\r\n\"a\"\"b\";\"" + formatted //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ "\"\r\n\"c\";\"\"\r\n", copy(viewer.getTable())); //$NON-NLS-1$

		// a hidden column is left out only when only visible columns are copied
		m_manager.setCopyAsCsv(false);
		m_manager.setCopyColumnHeaders(false);
		seconds.setVisible(false);
		assertEquals("a\"b\t" + formatted + NL + "c\t" + NL, copy(viewer.getTable())); //$NON-NLS-1$ //$NON-NLS-2$
		m_manager.setCopyOnlyVisible(true);
		assertEquals("a\"b" + NL + "c" + NL, copy(viewer.getTable())); //$NON-NLS-1$ //$NON-NLS-2$

		// the command has the table's handler only while the table has focus
		Text other = new Text(m_shell, SWT.NONE);
		other.setText("typed"); //$NON-NLS-1$
		other.selectAll();
		assertEquals("typed", copy(other)); //$NON-NLS-1$
	}

	@Test
	void copyOfTreeRowsIndentsByDepthWhenAsked() throws Exception {
		m_shell = FieldTableViewerTest.openShell();
		FieldTreeViewer viewer = FieldTreeViewer.createWithStandardTree(m_shell, FieldTreeViewerTest.treeFields());
		viewer.setContentProvider(FieldTreeViewerTest.rows());
		viewer.setInput(new Object());
		viewer.expandAll();
		viewer.getTree().selectAll();
		m_manager.setCopyColumnHeaders(false);
		assertEquals("a\t1" + NL + "   a1\t7" + NL + "b\t3" + NL, copy(viewer.getTree())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_manager.setIndentForStructure(false);
		assertEquals("a\t1" + NL + "a1\t7" + NL + "b\t3" + NL, copy(viewer.getTree())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void toggleCommandsSetTheirFlagFromTheirMenuItemAndShowIt() {
		m_shell = new Shell();
		String[] ids = {"CopyVisible", "CopyAsCsv", "CopyRaw", "CopyColumnHeaders", "StructuralIndent"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		BooleanSupplier[] flags = {m_manager::shouldCopyOnlyVisible, m_manager::shouldCopyAsCsv, m_manager::shouldCopyAsRawData,
				m_manager::shouldCopyColumnHeaders, m_manager::shouldIndentForStructure};
		MenuManager manager = new MenuManager();
		for (String id : ids) {
			CommandContributionItemParameter parameter = new CommandContributionItemParameter(PlatformUI.getWorkbench(), id,
					"com.lansatra.mc.ui.handlers." + id, CommandContributionItem.STYLE_CHECK); //$NON-NLS-1$
			manager.add(new CommandContributionItem(parameter));
		}
		Menu menu = manager.createContextMenu(m_shell);
		menu.notifyListeners(SWT.Show, new Event());
		for (int i = 0; i < ids.length; i++) {
			MenuItem item = menu.getItem(i);
			boolean before = flags[i].getAsBoolean();
			assertEquals(before, item.getSelection(), ids[i]);
			for (boolean selected : new boolean[] {!before, before}) {
				item.setSelection(selected);
				item.notifyListeners(SWT.Selection, new Event());
				assertEquals(selected, flags[i].getAsBoolean(), ids[i]);
			}
		}
		manager.dispose();
	}
}

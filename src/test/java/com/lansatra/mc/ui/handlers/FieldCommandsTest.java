/*
 * Tests the copy command, the copy-option toggle commands, the field context menus and the
 * field-viewer contribution factory against the running workbench. Each test builds viewers in a
 * fresh shell from FieldViewersTest, drives them through the workbench handler, menu and command
 * services, and then reads the result back from the system clipboard, from the table or from the
 * fields' own state. Every test changes the ClipboardManager default instance, so restore() sets
 * its five flags back after each test and disposes that test's shell.
 */
package com.lansatra.mc.ui.handlers;

import static com.lansatra.mc.ui.fields.FieldViewersTest.column;
import static com.lansatra.mc.ui.fields.FieldViewersTest.map;
import static com.lansatra.mc.ui.fields.FieldViewersTest.spin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.xml.XmlToolkit;
import com.lansatra.mc.ui.dnd.ClipboardManager;
import com.lansatra.mc.ui.dnd.ClipboardToolkit;
import com.lansatra.mc.ui.fields.FieldTableViewer;
import com.lansatra.mc.ui.fields.FieldTreeViewer;
import com.lansatra.mc.ui.fields.FieldViewersTest;
import com.lansatra.mc.ui.fields.MapContentProvider;
import com.lansatra.mc.ui.misc.MCColor;
import com.lansatra.mc.ui.model.fields.CountField;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.MethodField;
import com.lansatra.mc.ui.model.fields.MultiField;
import com.lansatra.mc.ui.model.fields.SecondsField;
import com.lansatra.mc.ui.model.fields.StringField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IMenuService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class FieldCommandsTest {
	/**
	 * Tab-separated copies end each row with the platform line separator, while the CSV
	 * expectations below use "\r\n" regardless of platform.
	 */
	private static final String NL = System.getProperty("line.separator");
	/**
	 * This is a shared default instance, so flag changes made here carry over into later tests
	 * unless restore() undoes them.
	 */
	private final ClipboardManager m_manager = ClipboardManager.getDefault();
	/**
	 * JUnit Jupiter creates a new instance for each test method by default, so each test gets its
	 * own shell, and restore() disposes it.
	 */
	private final Shell m_shell = FieldViewersTest.openShell();
	private final IWorkbenchPage m_page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

	@AfterEach
	void restore() {
		// These are the flag values the copy test expects at its start: raw data, column headers
		// and structural indent on, CSV and only-visible off.
		m_manager.setCopyOnlyVisible(false);
		m_manager.setCopyAsRawData(true);
		m_manager.setIndentForStructure(true);
		m_manager.setCopyColumnHeaders(true);
		m_manager.setCopyAsCsv(false);
		m_shell.dispose();
	}

	/**
	 * Writes text to the clipboard first when it is not null, then reads the clipboard's text
	 * back, so clipboard(null) is a pure read. The clipboard is disposed in finally so its native
	 * handle is released even when a transfer throws.
	 */
	private static String clipboard(Object text) {
		Clipboard clipboard = new Clipboard(null);
		try {
			if (text != null) {
				clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
			}
			return (String) clipboard.getContents(TextTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
	}

	/** Focuses the control and runs the copy command (Ctrl+C). */
	private static String copy(Control control) throws Exception {
		// The copy handler for a viewer is bound to focus, so the control must own the focus
		// before the command runs.
		control.setFocus();
		// Pumps the pending focus events so the handler activation follows the focus before
		// executeCommand looks up the active handler.
		spin();
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(ActionFactory.COPY.getCommandId(), null);
		return clipboard(null);
	}

	@Test
	void copyPutsSelectedRowsOnTheClipboardShapedByTheToggles() throws Exception {
		// Seconds column at index 1 over a map of "a\"b" to 1500 and "c" to null, copied once in
		// each output shape the toggles allow.
		Field seconds = new SecondsField(1);
		seconds.setName("Time");
		FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell,
				new Field[] {MapContentProvider.FIELD_KEY.newInstance(), seconds});
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(map("a\"b", 1500, "c", null));
		viewer.selectAll();
		// The copied header adds the field's unit in parentheses after its name.
		String header = "Time(" + seconds.getUnit() + ")";
		String raw = seconds.formatForClipboard(1500);
		String formatted = seconds.formatObject(1500);
		// Raw tab-separated output puts the quote in "a\"b" through unchanged, and the null value
		// gives an empty cell after the tab.
		assertEquals("Key\t" + header + NL + "a\"b\t" + raw + NL + "c\t" + NL, copy(viewer.getTable()));
		m_manager.setCopyAsRawData(false);
		m_manager.setCopyAsCsv(true);
		// In CSV every cell is quoted, the embedded quote is doubled to "a""b", cells are joined
		// by ';', the null value becomes "" and the value uses the display format instead of the
		// raw one.
		assertEquals("\"Key\";\"" + header + "\"\r\n\"a\"\"b\";\"" + formatted + "\"\r\n\"c\";\"\"\r\n", copy(viewer.getTable()));
		m_manager.setCopyAsCsv(false);
		m_manager.setCopyColumnHeaders(false);
		seconds.setVisible(false);
		// Hiding the column does not drop it while copy-only-visible is off, so the formatted
		// value still appears without a header row.
		assertEquals("a\"b\t" + formatted + NL + "c\t" + NL, copy(viewer.getTable()));
		m_manager.setCopyOnlyVisible(true);
		// With only visible columns copied, the hidden seconds column is left out and each row
		// holds just the key.
		assertEquals("a\"b" + NL + "c" + NL, copy(viewer.getTable()));

		// the table's handler is active only while it has focus
		Text other = new Text(m_shell, SWT.NONE);
		// The text is selected so that the Text widget's own copy puts "typed" on the clipboard.
		other.setText("typed");
		other.selectAll();
		assertEquals("typed", copy(other));

		FieldTreeViewer tree = FieldViewersTest.createTree(m_shell);
		tree.getTree().selectAll();
		// Child rows are indented by three spaces per level, as "   a1" under "a" shows; switching
		// the indent off below leaves the child flush left.
		assertEquals("a\t1" + NL + "   a1\t7" + NL + "b\t3" + NL, copy(tree.getTree()));
		m_manager.setIndentForStructure(false);
		assertEquals("a\t1" + NL + "a1\t7" + NL + "b\t3" + NL, copy(tree.getTree()));
	}

	@Test
	void toggleCommandsTakeTheirFlagFromTheirMenuItem() throws Exception {
		// ids and flags are parallel arrays, so index i pairs each command with the manager flag
		// it should set.
		String[] ids = {"CopyVisible", "CopyAsCsv", "CopyRaw", "CopyColumnHeaders", "StructuralIndent"};
		BooleanSupplier[] flags = {m_manager::shouldCopyOnlyVisible, m_manager::shouldCopyAsCsv, m_manager::shouldCopyAsRawData,
				m_manager::shouldCopyColumnHeaders, m_manager::shouldIndentForStructure};
		MenuManager manager = new MenuManager();
		for (String id : ids) {
			// The command id is the handlers package name plus the short id, and STYLE_CHECK gives
			// each item a selection state for the handler to read.
			manager.add(new CommandContributionItem(new CommandContributionItemParameter(PlatformUI.getWorkbench(), id,
					"com.lansatra.mc.ui.handlers." + id, CommandContributionItem.STYLE_CHECK)));
		}
		Menu menu = manager.createContextMenu(m_shell);
		// MenuManager fills in its SWT items when the menu is shown, so the Show event has to come
		// before getItem is used.
		menu.notifyListeners(SWT.Show, new Event());
		for (int i = 0; i < ids.length; i++) {
			boolean before = flags[i].getAsBoolean();
			// When shown, each check item mirrors the flag's current value.
			assertEquals(before, menu.getItem(i).getSelection(), ids[i]);
			// Each flag is set to the opposite value and then back, so it ends the loop as it
			// started.
			for (boolean selected : new boolean[] {!before, before}) {
				click(menu.getItem(i), selected);
				assertEquals(selected, flags[i].getAsBoolean(), ids[i]);
			}
		}
		manager.dispose();
		// a key binding toggles the flag
		Event key = new Event();
		// A key binding has no menu item behind it, so with the shell as the trigger widget the
		// handler flips the flag instead of copying a selection state.
		key.widget = m_shell;
		boolean before = m_manager.shouldCopyAsCsv();
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.lansatra.mc.ui.handlers.CopyAsCsv", key);
		assertEquals(!before, m_manager.shouldCopyAsCsv());
	}

	@Test
	void colorSettingGoesThroughClipboardAndXml() throws Exception {
		// An alpha of 128 is used so the round trip shows alpha travels with the RGB components.
		ClipboardToolkit.exportToClipboard(new MCColor(10, 20, 30, 128));
		MCColor copy = new MCColor();
		assertTrue(ClipboardToolkit.importIntoObject(copy));
		assertEquals(new RGB(10, 20, 30), copy.getRGBColor());
		assertEquals(128, copy.getAlpha());
		// The target starts at (1, 2, 3) to show that an import overwrites values already set.
		MCColor existing = new MCColor(1, 2, 3);
		assertTrue(ClipboardToolkit.importIntoObject(existing));
		assertEquals(new RGB(10, 20, 30), existing.getRGBColor(), "a colour already read takes the import");
		// Plain text that is not a colour makes the import return false and leaves the target's
		// alpha at 128.
		clipboard("no colour");
		assertFalse(ClipboardToolkit.importIntoObject(copy));
		assertEquals(128, copy.getAlpha());

		// XML keeps the components and alpha
		Document document = XmlToolkit.createDocument("colors");
		// The colour is written as a child of the document element, which is why it is read back
		// from getFirstChild().
		copy.exportToXml(document.getDocumentElement());
		// Every component starts at 1, so matching values afterwards can only have come from the
		// XML.
		MCColor read = new MCColor(1, 1, 1, 1);
		read.initializeFromXml((Element) document.getDocumentElement().getFirstChild());
		assertEquals(new RGB(10, 20, 30), read.getRGBColor());
		assertEquals(128, read.getAlpha());
	}

	/**
	 * Shows the menu first so dynamic items exist, then matches submenus by menu text and action
	 * items by action text; since && binds tighter than ||, each instanceof test guards only its
	 * own text comparison. Throws an AssertionError carrying the text when nothing matches.
	 */
	private static IContributionItem find(MenuManager manager, String text) {
		manager.getMenu().notifyListeners(SWT.Show, new Event());
		for (IContributionItem item : manager.getItems()) {
			if (item instanceof MenuManager && text.equals(((MenuManager) item).getMenuText())
					|| item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText())) {
				return item;
			}
		}
		throw new AssertionError(text);
	}

	private static IAction action(MenuManager manager, String text) {
		// Throws ClassCastException if the text names a submenu instead of an action item.
		return ((ActionContributionItem) find(manager, text)).getAction();
	}

	private static MenuItem item(Menu menu, String text) {
		// Shows the menu so its SWT items are created, then returns the first item whose text
		// matches exactly, or throws an AssertionError carrying the text.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(text)) {
				return item;
			}
		}
		throw new AssertionError(text);
	}

	private static void click(MenuItem item, boolean selection) {
		// notifyListeners does not change a check or radio item's state, so the selection is set
		// first, as a real click would, before the handler reads it.
		item.setSelection(selection);
		item.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void fieldMenusSortShowHideConfigureAndSetMethodDisplay() {
		// The method field starts hidden, so the table opens with two columns, Key and Value.
		Field[] fields = {MapContentProvider.FIELD_KEY.newInstance(), MapContentProvider.FIELD_VALUE.newInstance(), new MethodField(2)};
		fields[2].setName("Method");
		fields[2].setVisible(false);
		FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell, fields);
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(map("a", "1", "b", "2"));
		Table table = viewer.getTable();
		MCContextMenuManager menu = new MCContextMenuManager("menus.test");
		FieldMenus.install(menu, fields);
		menu.createContextMenu(m_shell);

		MenuManager sort = (MenuManager) find(menu, Messages.FieldViewerContributionFactory_SORT_COLUMNS_MENU_TEXT);
		action((MenuManager) find(sort, "Key"), Messages.FieldViewerContributionFactory_SORT_DESCENDING_TEXT).run();
		// Sorting descending on Key reverses the two rows to "b a".
		assertEquals("b a", column(table, 0));

		MenuManager columns = (MenuManager) find(menu, Messages.FieldViewerContributionFactory_VIEW_COLUMNS_MENU_TEXT);
		IAction showValue = action(columns, "Value");
		assertTrue(showValue.isChecked());
		// The action reads its check state when run, so the state is set before run() to mimic
		// what a menu click does.
		showValue.setChecked(false);
		showValue.run();
		spin();
		assertEquals(1, table.getColumnCount());
		// The column dialog is modal and blocks inside run(), so the edit callback has to be
		// registered before the configure action runs. Checking row 1 of the dialog's first table
		// brings the column count back to two.
		FieldViewersTest.editDialogWhenOpen(dialog -> FieldViewersTest.find(dialog.getShell(), Table.class, new ArrayList<Table>())
				.get(0).getItem(1).setChecked(true));
		action(columns, Messages.FieldViewerContributionFactory_CONFIGURE_TEXT).run();
		spin();
		assertEquals(2, table.getColumnCount());

		// The title of the method field's settings submenu is bound with the field's name.
		MenuManager method = (MenuManager) find(menu, NLS.bind(Messages.FieldViewerContributionFactory_SETTINGS_METHOD_FIELD_X_TEXT, "Method"));
		IAction showReturn = action((MenuManager) find(method, Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_MENU_TEXT),
				Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_VISIBLE_TEXT);
		assertFalse(showReturn.isChecked());
		showReturn.setChecked(true);
		showReturn.run();
		// The property defaults to false here, so true can only come from the action.
		assertTrue(fields[2].getBoolean(MethodField.PROPERTY_RETURN_VALUE_VISIBLE, false));
		menu.dispose();
	}

	@Test
	void contributionFactoryGivesCommandsHandlersAndItemsForAPartSite() throws Exception {
		Field[] formats = {new StringField(0), new CountField(1)};
		formats[0].initialize("FORMAT_FIELD_TEXT");
		formats[1].initialize("FORMAT_FIELD_COUNT");
		// The anonymous MultiField returns the same two formats as its supported fields and as its
		// children, which gives it the "Format" choice submenu used below.
		MultiField multi = new MultiField(2) {
			@Override
			public Field[] getSupportedChildren() {
				return formats;
			}

			@Override
			public Field[] getChildren() {
				return formats;
			}
		};
		multi.initialize("TEST_FIELD_MULTI");
		multi.setName("Format");
		Field[] fields = {MapContentProvider.FIELD_KEY.newInstance(), MapContentProvider.FIELD_VALUE.newInstance(), multi};
		List<Object> sorts = new ArrayList<Object>();
		// Records each property the key field reports, which shows whether the sort command
		// reached that field.
		fields[0].addListener((field, property) -> sorts.add(property));

		// The property sheet view supplies a real part site, which the factory needs for its
		// services.
		IViewPart part = m_page.showView(IPageLayout.ID_PROP_SHEET);
		IHandlerService handlerService = part.getSite().getService(IHandlerService.class);
		IMenuService menuService = PlatformUI.getWorkbench().getService(IMenuService.class);
		FieldViewerContributionFactory factory = new FieldViewerContributionFactory(fields, part.getSite(), "fvcf.test");
		// Commands and handlers are paired by index, so the two lists must be the same length, and
		// null command slots are skipped when handlers are activated.
		List<Command> commands = new ArrayList<Command>(factory.createCommands());
		List<IHandler> handlers = new ArrayList<IHandler>(factory.createHandlers());
		assertEquals(commands.size(), handlers.size());
		List<IHandlerActivation> activations = new ArrayList<IHandlerActivation>();
		for (int i = 0; i < commands.size(); i++) {
			if (commands.get(i) != null) {
				activations.add(handlerService.activateHandler(commands.get(i).getId(), handlers.get(i)));
			}
		}
		MCContextMenuManager popup = new MCContextMenuManager("fvcf.test");
		// Once registered, the factory adds its items to any menu populated under the
		// "popup:fvcf.test" location.
		menuService.addContributionFactory(factory);
		try {
			menuService.populateContributionManager(popup, "popup:fvcf.test");
			Menu menu = popup.createContextMenu(m_shell);
			menu.notifyListeners(SWT.Show, new Event());
			// The factory inserts its sort and view-column submenus directly after the
			// "group.viewerSetup" group marker, in that order.
			int setup = popup.indexOf("group.viewerSetup");
			assertEquals("sortcolumn", popup.getItems()[setup + 1].getId());
			assertEquals("viewcolumn", popup.getItems()[setup + 2].getId());

			// Executing the key field's descending-sort command makes the field report exactly one
			// property, SET_SORT_ORDER_DESCENDING.
			handlerService.executeCommand("field_key.sort.descending", null);
			assertEquals("[SET_SORT_ORDER_DESCENDING]", sorts.toString());
			MenuItem showValue = item(item(menu, Messages.FieldViewerContributionFactory_VIEW_COLUMNS_MENU_TEXT).getMenu(), "Value");
			assertTrue(showValue.getSelection());
			click(showValue, false);
			assertFalse(fields[1].isVisible());
			Menu choice = item(menu, "Format").getMenu();
			// Choosing the count format makes it the selected field and clears the text format's
			// item, so only one choice is selected at a time.
			click(item(choice, "FORMAT_FIELD_COUNT"), true);
			assertSame(formats[1], multi.getSelectedField());
			assertFalse(item(choice, "FORMAT_FIELD_TEXT").getSelection());
		} finally {
			// Undoes each registration in turn and hides the view, so later tests do not see these
			// handlers, contributions or the open view.
			handlerService.deactivateHandlers(activations);
			menuService.releaseContributions(popup);
			menuService.removeContributionFactory(factory);
			popup.dispose();
			m_page.hideView(part);
		}
	}

	@Test
	void pushItemAndSelectAllJoinTheirCommandsAndGroups() {
		// For COPY, the push item is bound to the same command id that ActionFactory reports.
		CommandContributionItem push = (CommandContributionItem) Toolkit.createPushItem(PlatformUI.getWorkbench(), ActionFactory.COPY);
		assertEquals(ActionFactory.COPY.getCommandId(), push.getCommand().getId());
		IMenuService menus = PlatformUI.getWorkbench().getService(IMenuService.class);
		SelectAllContribution selectAll = new SelectAllContribution("toolkit.test");
		MCContextMenuManager popup = new MCContextMenuManager("toolkit.test");
		menus.addContributionFactory(selectAll);
		try {
			menus.populateContributionManager(popup, "popup:toolkit.test");
			// SelectAllContribution puts its select-all item directly after the "group.edit"
			// marker.
			IContributionItem item = popup.getItems()[popup.indexOf("group.edit") + 1];
			assertEquals(SelectAllContribution.SELECT_ALL_COMMAND_ID, ((CommandContributionItem) item).getCommand().getId());
		} finally {
			menus.releaseContributions(popup);
			menus.removeContributionFactory(selectAll);
			popup.dispose();
		}
	}

	@Test
	void selectionActionFollowsTheSelectionAndBridgeHandsPartAndSelectionOn() throws Exception {
		// The action is built over an empty table viewer, so it starts disabled; it is enabled
		// only while the selection it gets is not empty.
		MCSelectionProviderAction action = new MCSelectionProviderAction("test.command", new TableViewer(m_shell)) {
		};
		assertEquals("test.command", action.getActionDefinitionId());
		assertFalse(action.isEnabled());
		action.selectionChanged(new StructuredSelection("row"));
		assertTrue(action.isEnabled());
		action.selectionChanged(StructuredSelection.EMPTY);
		assertFalse(action.isEnabled());

		IViewPart part = m_page.showView(IPageLayout.ID_PROP_SHEET);
		try {
			Object[] got = new Object[2];
			IEditorHandler editorHandler = (IWorkbenchPart activePart, ISelection activeSelection) -> {
				got[0] = activePart;
				got[1] = activeSelection;
			};
			ISelection menuSelection = new StructuredSelection("menu");
			ISelection current = new StructuredSelection("current");
			// The context has no parent and a placeholder default variable, and it holds only the
			// three source variables that the handlers read.
			EvaluationContext context = new EvaluationContext(null, new Object());
			context.addVariable(ISources.ACTIVE_PART_NAME, part);
			context.addVariable(ISources.ACTIVE_MENU_SELECTION_NAME, menuSelection);
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, current);
			ExecutionEvent event = new ExecutionEvent(PlatformUI.getWorkbench().getService(ICommandService.class)
					.getCommand(ActionFactory.COPY.getCommandId()), Collections.emptyMap(), null, context);
			// The popup handler passes the active part and the menu selection to the editor
			// handler.
			new PopupMenuContributionHandler(editorHandler) {
			}.execute(event);
			assertSame(part, got[0]);
			assertSame(menuSelection, got[1]);
			// The toolbar handler passes the current selection instead of the menu selection.
			new ToolbarMenuContributionHandler(editorHandler) {
			}.execute(event);
			assertSame(current, got[1]);
			context.removeVariable(ISources.ACTIVE_MENU_SELECTION_NAME);
			// Without a menu selection the popup handler throws ExecutionException before it calls
			// the editor handler, so got[1] still holds the earlier current selection.
			assertThrows(ExecutionException.class, () -> new PopupMenuContributionHandler(editorHandler) {
			}.execute(event));
			assertSame(current, got[1]);
		} finally {
			m_page.hideView(part);
		}
	}
}

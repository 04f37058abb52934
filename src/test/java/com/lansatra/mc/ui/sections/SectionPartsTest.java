/*
 * Exercises the form section parts inside a running workbench. Each test builds parts on a
 * ManagedForm whose container is a test view, adds them to the form and checks the widgets,
 * actions and settings they produce. Covered are the toolbar and help button, the error shown when
 * a client fails to build, and field table and tree sections with their menus, focus-driven
 * selection provider and saved column settings. Also covered are message, tab, side-by-side and
 * page-book containers, and sash and master/details orientation kept in a preference. Every form
 * is listed in m_forms so closeForm disposes it before the shell and the view.
 */
package com.lansatra.mc.ui.sections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.HorizontalAction;
import com.lansatra.mc.ui.MCMasterDetailsBlock;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.VerticalAction;
import com.lansatra.mc.ui.fields.FieldTableEditAction;
import com.lansatra.mc.ui.fields.MapContentProvider;
import com.lansatra.mc.ui.misc.HelpAction;
import com.lansatra.mc.ui.misc.SectionPartDetailPage;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;
import com.lansatra.mc.ui.views.TestFieldView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SectionPartsTest {
	/**
	 * The title style given to every section built here.
	 */
	private static final int STYLE = MCSectionPart.DEFAULT_TITLE_STYLE;

	private IWorkbenchPage m_page;
	private IViewPart m_view;
	private Shell m_shell;
	private ManagedForm m_form;
	/**
	 * Every form made by createForm, including extra forms made inside tests, so that each one
	 * gets disposed.
	 */
	private final List<ManagedForm> m_forms = new ArrayList<ManagedForm>();

	@BeforeEach
	void openForm() throws Exception {
		// Needs an active workbench window. The test view supplies the part site.
		m_page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		m_view = m_page.showView(TestFieldView.ID);
		// The forms live in their own shell on the current display, not inside the view.
		m_shell = new Shell(Display.getCurrent());
		m_shell.setLayout(new FillLayout());
		m_shell.setSize(800, 600);
		m_form = createForm();
	}

	@AfterEach
	void closeForm() {
		// The forms are disposed first, then the shell that parents them, then the view is hidden.
		m_forms.forEach(ManagedForm::dispose);
		m_shell.dispose();
		m_page.hideView(m_view);
	}

	/**
	 * A managed form whose container is a view, so that the sections' sites have a part site.
	 */
	private ManagedForm createForm() {
		ManagedForm form = new ManagedForm(m_shell);
		form.setContainer(m_view);
		form.getForm().getBody().setLayout(new GridLayout());
		m_forms.add(form);
		return form;
	}

	private Composite body() {
		return m_form.getForm().getBody();
	}

	private FormToolkit toolkit() {
		return m_form.getToolkit();
	}

	private static IAction actionAt(ToolBar bar, int index) {
		// Each toolbar item's data is its ActionContributionItem, from which the action is read.
		return ((ActionContributionItem) bar.getItem(index).getData()).getAction();
	}

	@Test
	void sectionShowsToolbarHelpAndTheErrorOfAFailedClient() {
		// With a help context id the section gets a help button, and its toolbar becomes the
		// section's text client.
		TextSectionPart helped = new TextSectionPart(body(), toolkit(), STYLE, "com.lansatra.mc.ui.sectionHelp"); //$NON-NLS-1$
		m_form.addPart(helped);
		ToolBar bar = helped.getMCToolBarManager().getToolBar();
		assertSame(bar, helped.getSection().getTextClient());
		assertTrue(actionAt(bar, 0) instanceof HelpAction);
		// an action added later still comes before the help button
		Action extra = new Action("Extra") { //$NON-NLS-1$
		};
		helped.getMCToolBarManager().add(extra);
		assertSame(extra, actionAt(bar, 0));
		assertTrue(actionAt(bar, 1) instanceof HelpAction);
		// Removing the extra action leaves only the help button.
		helped.getMCToolBarManager().remove(extra);
		assertEquals(1, bar.getItemCount());
		helped.setText("some text"); //$NON-NLS-1$
		assertEquals("some text", helped.getText().getText()); //$NON-NLS-1$

		TextSectionPart plain = new TextSectionPart(body(), toolkit(), STYLE, "plain"); //$NON-NLS-1$
		m_form.addPart(plain);
		// With the id plain no help button is added, so the toolbar is empty.
		assertEquals(0, plain.getMCToolBarManager().getToolBar().getItemCount());

		MCClientSectionPart failing = new MCClientSectionPart(body(), toolkit(), STYLE, "failing") { //$NON-NLS-1$
			@Override
			protected Composite createClient(IManagedForm form, FormToolkit formToolkit, Composite parent) {
				throw new IllegalStateException("broken client"); //$NON-NLS-1$
			}

			@Override
			protected void initializeSection(Section section) {
			}
		};
		// Adding the part to the form runs createClient. The exception is expected to be shown in
		// the section as an error instead of being thrown out.
		m_form.addPart(failing);
		assertEquals(Messages.MCClientSectionPart_FAILED_TO_INITIALIZE_COMPONENT, failing.getSection().getText());
		// The client is a composite whose first child is a Text holding the message, the exception
		// and its stack trace, which includes this test class's frames.
		String error = ((Text) ((Composite) failing.getSection().getClient()).getChildren()[0]).getText();
		assertTrue(error.startsWith(Messages.MCClientSectionPart_FAILED_TO_INITIALIZE_COMPONENT));
		assertTrue(error.contains("IllegalStateException: broken client")); //$NON-NLS-1$
		assertTrue(error.contains("at " + SectionPartsTest.class.getName())); //$NON-NLS-1$
	}

	@Test
	void fieldSectionsShowRowsMenusAndSettingsAndPublishTheirSelectionWhileFocused() {
		// Both table sections share one in-memory settings object, so the second reads what the
		// first saved.
		IDialogSettings settings = new DialogSettings("test"); //$NON-NLS-1$
		Field[] fields = {MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE};
		TestTableSection table = new TestTableSection(fields, settings);
		Table control = table.getTableViewer().getTable();
		// The map has the two entries alpha and beta, so the table shows two rows.
		assertEquals(2, control.getItemCount());
		assertNotNull(table.getViewerFilterControl());
		assertTrue(actionAt(table.getMCToolBarManager().getToolBar(), 0) instanceof FieldTableEditAction);
		// The sort and view-columns submenus are looked up after the menu's Show event is sent,
		// and Hide closes it again.
		control.getMenu().notifyListeners(SWT.Show, new Event());
		assertNotNull(menuWithText(table.getMenuManager(),
				com.lansatra.mc.ui.handlers.Messages.FieldViewerContributionFactory_SORT_COLUMNS_MENU_TEXT));
		assertNotNull(menuWithText(table.getMenuManager(),
				com.lansatra.mc.ui.handlers.Messages.FieldViewerContributionFactory_VIEW_COLUMNS_MENU_TEXT));
		control.getMenu().notifyListeners(SWT.Hide, new Event());

		// the section's viewer is the part site's selection provider while it has focus
		control.notifyListeners(SWT.FocusIn, new Event());
		assertSame(table.getViewer(), m_view.getSite().getSelectionProvider());
		control.notifyListeners(SWT.FocusOut, new Event());
		// Losing focus removes the viewer again, leaving no selection provider.
		assertNull(m_view.getSite().getSelectionProvider());

		// After dispose, a new section built on the same settings starts with weight 33.
		table.getFields()[1].setWidthWeight(33);
		m_form.removePart(table);
		table.dispose();
		assertEquals(33, new TestTableSection(fields, settings).getFields()[1].getWidthWeight());

		Row parent = new Row("a", new Object[] {"a", "1"}); //$NON-NLS-1$ //$NON-NLS-2$
		Row child = new Row("a1", new Object[] {"a1", "2"}); //$NON-NLS-1$ //$NON-NLS-2$
		FieldTreeViewerSectionPart tree = new FieldTreeViewerSectionPart(body(), toolkit(), STYLE, "tree", fields, //$NON-NLS-1$
				settings) {
			@Override
			protected void initializePart() {
				getTreeViewer().setContentProvider(new ITreeContentProvider() {
					public Object[] getElements(Object input) {
						return new Object[] {parent};
					}

					public Object[] getChildren(Object element) {
						// Only parent has children, so after expandAll there is one root item with
						// the single child a1.
						return element == parent ? new Object[] {child} : new Object[0];
					}

					public Object getParent(Object element) {
						return null;
					}

					public boolean hasChildren(Object element) {
						return element == parent;
					}
				});
				// Any non-null input works, since the provider ignores it.
				getTreeViewer().setInput(new Object());
			}

			@Override
			protected void initializeSection(Section section) {
			}
		};
		m_form.addPart(tree);
		// refresh and expandAll make the child item exist so that its first column text can be
		// read.
		tree.refresh();
		tree.getTreeViewer().expandAll();
		assertEquals(1, tree.getTreeViewer().getTree().getItemCount());
		assertEquals("a1", tree.getTreeViewer().getTree().getItem(0).getItem(0).getText(0)); //$NON-NLS-1$
	}

	@Test
	void containerSectionsHoldTheirParts() {
		MessageSection message = new MessageSection(body(), toolkit(), STYLE, "message") { //$NON-NLS-1$
			@Override
			protected void initializeMessage(FormText text) {
				// FormText markup; the flags turn tag parsing on and URL expansion off.
				text.setText("<form><p>Hello</p></form>", true, false); //$NON-NLS-1$
			}
		};
		m_form.addPart(message);
		// find searches the client's widget tree for the FormText.
		assertNotNull(find(message.getSection().getClient(), FormText.class));

		// One-element array so that the anonymous class can hand back the tab part it creates.
		TextSectionPart[] tab = new TextSectionPart[1];
		TabSectionPart tabs = new TabSectionPart(body(), toolkit(), STYLE, "tabs") { //$NON-NLS-1$
			@Override
			protected void initializeSection(Section section) {
			}

			@Override
			protected void initTabFolder(CTabFolder folder) {
				// The tab part's section is parented directly on the folder.
				tab[0] = new TextSectionPart(folder, toolkit(), STYLE, "tab"); //$NON-NLS-1$
				addTabSection(tab[0], "Tab"); //$NON-NLS-1$
			}
		};
		m_form.addPart(tabs);
		CTabFolder folder = (CTabFolder) tabs.getSection().getClient();
		assertEquals(1, folder.getItemCount());
		// The only tab is selected, and its control is the tab part's section.
		assertSame(tab[0].getSection(), folder.getSelection().getControl());

		MultiSectionPart multi = new MultiSectionPart(body(), toolkit(), STYLE, "multi") { //$NON-NLS-1$
			@Override
			protected void initializeSection(Section section) {
			}

			@Override
			protected void initSectionPart(Composite parent) {
				addSectionPart(new TextSectionPart(parent, toolkit(), STYLE, "first")); //$NON-NLS-1$
				addSectionPart(new TextSectionPart(parent, toolkit(), STYLE, "second")); //$NON-NLS-1$
			}
		};
		m_form.addPart(multi);
		// Each added part adds a column. Removing one disposes its section and drops the layout to
		// one column.
		assertEquals(2, ((GridLayout) multi.getSectionParent().getLayout()).numColumns);
		SectionPart first = multi.getChildren().get(0);
		multi.removeSectionPart(first);
		assertTrue(first.getSection().isDisposed());
		assertEquals(1, ((GridLayout) multi.getSectionParent().getLayout()).numColumns);

		// Page parts use the book's control as their parent. A switch action created for an id and
		// then run shows that page and hides the others.
		PageBookBlock book = new PageBookBlock(m_form, body());
		TextSectionPart one = new TextSectionPart(book.getControl(), toolkit(), STYLE, "one"); //$NON-NLS-1$
		book.addPart(one, "one"); //$NON-NLS-1$
		TextSectionPart two = new TextSectionPart(book.getControl(), toolkit(), STYLE, "two"); //$NON-NLS-1$
		book.addPart(two, "two"); //$NON-NLS-1$
		book.createSwitchAction("two", "Two", "Show two", null).run(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse(one.getSection().getVisible());
		book.createSwitchAction("one", "One", "Show one", null).run(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse(two.getSection().getVisible());
		assertTrue(one.getSection().getVisible());
	}

	@Test
	void sashAndMasterDetailSectionsSwitchOrientationAndKeepIt() {
		// Array cell so the overriding method can record the last orientation it was given.
		int[] changes = {0};
		MCSashSection sash = new MCSashSection(body(), toolkit(), "sash") { //$NON-NLS-1$
			@Override
			protected void addSashParts(IManagedForm managedForm, Composite parent) {
				toolkit().createLabel(parent, "left"); //$NON-NLS-1$
				toolkit().createLabel(parent, "right"); //$NON-NLS-1$
			}

			@Override
			protected void onOrientationChange(int orientation) {
				changes[0] = orientation;
			}
		};
		m_form.addPart(sash);
		// The orientation actions sit on the form's toolbar, and running the vertical one reports
		// SWT.VERTICAL.
		formAction(m_form, VerticalAction.class).run();
		assertEquals(SWT.VERTICAL, changes[0]);

		String key = "test.masterdetail.horizontal"; //$NON-NLS-1$
		// The key is reset before and after, so the block starts horizontal and no stored value is
		// left behind.
		UIPlugin.getDefault().getPreferenceStore().setToDefault(key);
		try {
			int[] refreshes = {0};
			ManagedForm form = createForm();
			TestMasterDetail part = new TestMasterDetail(form, key, refreshes);
			assertEquals(SWT.HORIZONTAL, part.m_block.getSashForm().getOrientation());
			formAction(form, VerticalAction.class).run();
			assertEquals(SWT.VERTICAL, part.m_block.getSashForm().getOrientation());
			// Switching to vertical stores true under the key.
			assertTrue(UIPlugin.getDefault().getPreferenceStore().getBoolean(key));

			// the details page refreshes its section on a new selection
			form.fireSelectionChanged(part, new StructuredSelection("selected")); //$NON-NLS-1$
			// The first selection creates the details page, which may refresh more than once.
			// After that, each new selection refreshes exactly once.
			assertTrue(refreshes[0] > 0);
			int before = refreshes[0];
			form.fireSelectionChanged(part, new StructuredSelection("other")); //$NON-NLS-1$
			assertEquals(before + 1, refreshes[0]);

			// a new block starts with the kept orientation
			TestMasterDetail again = new TestMasterDetail(createForm(), key, refreshes);
			// The second block reads the stored preference, so it starts vertical and the
			// horizontal action is not checked.
			assertEquals(SWT.VERTICAL, again.m_block.getSashForm().getOrientation());
			assertFalse(formAction(again.getManagedForm(), HorizontalAction.class).isChecked());
		} finally {
			UIPlugin.getDefault().getPreferenceStore().setToDefault(key);
		}
	}

	/**
	 * Returns the first action on the form's toolbar of the given class, or null.
	 */
	private static IAction formAction(IManagedForm form, Class<?> type) {
		for (IContributionItem item : form.getForm().getToolBarManager().getItems()) {
			if (item instanceof ActionContributionItem && type.isInstance(((ActionContributionItem) item).getAction())) {
				return ((ActionContributionItem) item).getAction();
			}
		}
		return null;
	}

	/**
	 * Depth-first search: it returns the control itself if it matches, else the first match among
	 * its children in order, else null.
	 */
	private static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A master/details section whose details page shows a text section for strings.
	 */
	private class TestMasterDetail extends MasterDetailSectionPart {
		/**
		 * Not private, so the tests can reach the block's sash form.
		 */
		MCMasterDetailsBlock m_block;
		private final String m_key;
		private final int[] m_refreshes;

		TestMasterDetail(ManagedForm form, String key, int[] refreshes) {
			super(form.getForm().getBody(), form.getToolkit(), "masterdetail"); //$NON-NLS-1$
			m_key = key;
			m_refreshes = refreshes;
			// The part adds itself to the given form as soon as it is constructed.
			form.addPart(this);
		}

		@Override
		protected MCMasterDetailsBlock createMasterDetailBlock() {
			m_block = new MCMasterDetailsBlock(m_key, false) {
				@Override
				protected void createMasterPart(IManagedForm managedForm, Composite parent) {
					managedForm.getToolkit().createLabel(parent, "master"); //$NON-NLS-1$
				}

				@Override
				protected void registerPages(DetailsPart detailsPart) {
					// Strings selected in the form get a text section whose refreshPart only
					// counts calls.
					detailsPart.registerPage(String.class, new SectionPartDetailPage() {
						@Override
						public SectionPart createSectionPart(Composite parent) {
							return new TextSectionPart(parent, getManagedForm().getToolkit(), STYLE, "detail") { //$NON-NLS-1$
								@Override
								public void refreshPart() {
									m_refreshes[0]++;
								}
							};
						}
					});
				}
			};
			return m_block;
		}
	}

	/**
	 * Returns the top-level submenu with exactly this text, or null.
	 */
	private static MenuManager menuWithText(MenuManager menu, String text) {
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof MenuManager && text.equals(((MenuManager) item).getMenuText())) {
				return (MenuManager) item;
			}
		}
		return null;
	}

	/**
	 * A field table section over a fixed map, added to the form and refreshed.
	 */
	private class TestTableSection extends FieldTableViewerSectionPart {
		TestTableSection(Field[] fields, IDialogSettings settings) {
			super(body(), toolkit(), STYLE, "table", fields, settings); //$NON-NLS-1$
			// The constructor adds the part and refreshes it, so the rows exist once it returns.
			m_form.addPart(this);
			refresh();
		}

		@Override
		protected void initializePart() {
			super.initializePart();
			getTableViewer().setContentProvider(new MapContentProvider());
			// A TreeMap keeps alpha before beta, fixing the row order.
			getTableViewer().setInput(new TreeMap<String, String>(Map.of("alpha", "1", "beta", "2"))); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		protected void initializeSection(Section section) {
		}
	}
}

/*
 * Opens TestFieldView and checks it against its two-row map. It looks for the edit action in both
 * the toolbar and the view menu, the sort and column entries in the popup menu, and the Properties
 * view data for a selected row. It also checks that the view's command handlers respond only while
 * the view is active, and that a column width weight survives closing and reopening the view. Menu
 * and selection events are sent straight to the SWT widgets, so no user input is needed.
 */
package com.lansatra.mc.ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.fields.FieldTableEditAction;

import java.util.Arrays;

import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.Test;

class FieldViewerPartTest {

	@Test
	void fieldViewHasEditActionPopupPropertiesAndKeepsItsSettings() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		TestFieldView view = (TestFieldView) page.showView(TestFieldView.ID);
		try {
			Table table = view.getTableViewer().getTable();
			// One row each for the alpha and beta entries of the view's map.
			assertEquals(2, table.getItemCount());
			IActionBars bars = view.getViewSite().getActionBars();
			assertTrue(hasEditAction(bars.getToolBarManager().getItems()));
			assertTrue(hasEditAction(bars.getMenuManager().getItems()));

			// the contribution factory's items reach the popup registered under the section id
			table.getMenu().notifyListeners(SWT.Show, new Event());
			// The Show event is sent first so the popup's entries exist by the time they are
			// looked up.
			assertNotNull(view.getMenuManager().find("sortcolumn")); //$NON-NLS-1$
			IMenuManager columns = (IMenuManager) view.getMenuManager().find("viewcolumn"); //$NON-NLS-1$
			// one check item per field, then the configure item
			assertEquals(3, columns.getItems().length);
			assertEquals("fields.configure", ((CommandContributionItem) columns.getItems()[2]).getCommand().getId()); //$NON-NLS-1$
			// Hiding the popup again keeps its state from affecting the selection checks below.
			table.getMenu().notifyListeners(SWT.Hide, new Event());

			// the selected row's values reach the Properties view through the part site
			table.setSelection(0);
			// Table.setSelection sends no event of its own, so the Selection event is sent by hand
			// to make the viewer update its selection.
			table.notifyListeners(SWT.Selection, new Event());
			IStructuredSelection selection = (IStructuredSelection) view.getSite().getSelectionProvider()
					.getSelection();
			IPropertySource source = Adapters.adapt(selection.getFirstElement(), IPropertySource.class);
			IPropertyDescriptor[] descriptors = source.getPropertyDescriptors();
			assertEquals(2, descriptors.length);
			// Row 0 is alpha because the input is a TreeMap sorted by key; the first descriptor
			// gives the key and the second gives its value "1".
			assertEquals("alpha", source.getPropertyValue(descriptors[0].getId())); //$NON-NLS-1$
			assertEquals("1", source.getPropertyValue(descriptors[1].getId())); //$NON-NLS-1$

			// the view's handlers stop with its site when another part takes the focus
			IViewPart sheet = page.showView(IPageLayout.ID_PROP_SHEET);
			// While the Properties view is active the sort command has no handler, and the table
			// keeps alpha first.
			assertThrows(NotHandledException.class, () -> sheet.getSite().getService(IHandlerService.class)
					.executeCommand("field_key.sort.descending", null)); //$NON-NLS-1$
			assertEquals("alpha", table.getItem(0).getText(0)); //$NON-NLS-1$
			page.hideView(sheet);
			page.activate(view);
			// After the view is active again the same command is handled and reverses the order,
			// putting beta first.
			view.getSite().getService(IHandlerService.class).executeCommand("field_key.sort.descending", null); //$NON-NLS-1$
			assertEquals("beta", table.getItem(0).getText(0)); //$NON-NLS-1$

			// The view is built with the plug-in's dialog settings, so the reopened instance below
			// is expected to read this weight of 77 back.
			view.getFields()[1].setWidthWeight(77);
		} finally {
			page.hideView(view);
		}
		view = (TestFieldView) page.showView(TestFieldView.ID);
		try {
			assertEquals(77, view.getFields()[1].getWidthWeight());
		} finally {
			page.hideView(view);
		}
	}

	/**
	 * True if any item wraps a FieldTableEditAction.
	 */
	private static boolean hasEditAction(IContributionItem[] items) {
		return Arrays.stream(items).anyMatch(item -> item instanceof ActionContributionItem
				&& ((ActionContributionItem) item).getAction() instanceof FieldTableEditAction);
	}
}

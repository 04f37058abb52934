package com.lansatra.mc.ui.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.IMenuService;
import org.junit.jupiter.api.Test;

class ToolkitTest {

	@Test
	void toolkitBuildsCommandsItemsAndMenusAndSelectAllJoinsTheEditGroup() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		ICommandService commands = workbench.getService(ICommandService.class);
		Command command = Toolkit.createCommand(commands, "Toolkit test", "field.menu", "toolkit.test.command"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(command.isDefined());
		assertSame(command, Toolkit.createCommand(commands, "Other name", "field.menu", "toolkit.test.command")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CommandContributionItem item = (CommandContributionItem) Toolkit.createContribution(workbench,
				"toolkit.test.command", "Label", CommandContributionItem.STYLE_CHECK); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("toolkit.test.command", item.getCommand().getId()); //$NON-NLS-1$
		assertEquals("Label", item.getData().label); //$NON-NLS-1$
		assertEquals(CommandContributionItem.STYLE_CHECK, item.getData().style);
		IContributionItem push = Toolkit.createPushItem(workbench, ActionFactory.COPY);
		assertEquals(ActionFactory.COPY.getCommandId(), push.getId());
		MenuManager menu = Toolkit.createMenuManager("Sort", "sortcolumn"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("sortcolumn", menu.getId()); //$NON-NLS-1$
		assertEquals("Sort", menu.getMenuText()); //$NON-NLS-1$

		IMenuService menus = workbench.getService(IMenuService.class);
		SelectAllContribution selectAll = new SelectAllContribution("toolkit.test.popup"); //$NON-NLS-1$
		MCContextMenuManager popup = new MCContextMenuManager("toolkit.test.popup"); //$NON-NLS-1$
		menus.addContributionFactory(selectAll);
		try {
			menus.populateContributionManager(popup, "popup:toolkit.test.popup"); //$NON-NLS-1$
			IContributionItem[] items = popup.getItems();
			int edit = popup.indexOf("group.edit"); //$NON-NLS-1$
			assertTrue(edit > popup.indexOf("group.viewerSetup")); //$NON-NLS-1$
			assertTrue(popup.indexOf("group.viewerSetup") > popup.indexOf("group.top")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(SelectAllContribution.SELECT_ALL_COMMAND_ID,
					((CommandContributionItem) items[edit + 1]).getCommand().getId());
		} finally {
			menus.releaseContributions(popup);
			menus.removeContributionFactory(selectAll);
			popup.dispose();
		}
	}

	@Test
	void selectionActionFollowsTheSelectionAndBridgeHandsPartAndSelectionOn() throws Exception {
		Shell shell = new Shell();
		try {
			TableViewer viewer = new TableViewer(shell);
			MCSelectionProviderAction action = new MCSelectionProviderAction("toolkit.test.command", viewer) { //$NON-NLS-1$
			};
			assertEquals("toolkit.test.command", action.getActionDefinitionId()); //$NON-NLS-1$
			assertFalse(action.isEnabled());
			action.selectionChanged(new StructuredSelection("row")); //$NON-NLS-1$
			assertTrue(action.isEnabled());
			action.selectionChanged(StructuredSelection.EMPTY);
			assertFalse(action.isEnabled());
		} finally {
			shell.dispose();
		}

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart part = page.showView(IPageLayout.ID_PROP_SHEET);
		try {
			Object[] got = new Object[2];
			IEditorHandler editorHandler = new IEditorHandler() {
				public void execute(IWorkbenchPart activePart, ISelection activeSelection) {
					got[0] = activePart;
					got[1] = activeSelection;
				}
			};
			ISelection menuSelection = new StructuredSelection("menu"); //$NON-NLS-1$
			ISelection current = new StructuredSelection("current"); //$NON-NLS-1$
			EvaluationContext context = new EvaluationContext(null, new Object());
			context.addVariable(ISources.ACTIVE_PART_NAME, part);
			context.addVariable(ISources.ACTIVE_MENU_SELECTION_NAME, menuSelection);
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, current);
			ExecutionEvent event = new ExecutionEvent(PlatformUI.getWorkbench().getService(ICommandService.class)
					.getCommand(ActionFactory.COPY.getCommandId()), Collections.emptyMap(), null, context);
			new PopupMenuContributionHandler(editorHandler) {
			}.execute(event);
			assertSame(part, got[0]);
			assertSame(menuSelection, got[1]);
			new ToolbarMenuContributionHandler(editorHandler) {
			}.execute(event);
			assertSame(current, got[1]);

			// without a menu selection the popup bridge fails and the editor handler is not run
			got[1] = null;
			context.removeVariable(ISources.ACTIVE_MENU_SELECTION_NAME);
			assertThrows(ExecutionException.class, () -> new PopupMenuContributionHandler(editorHandler) {
			}.execute(event));
			assertNull(got[1]);
		} finally {
			page.hideView(part);
		}
	}
}

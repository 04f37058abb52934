/*
 * Tests ToolbarFormEditor through TestFormEditor and the pages that fragment.xml contributes. Each
 * test opens the editor on the active workbench page with open, reads the tab texts with tabs, and
 * closes it in a finally block. The tests cover group buttons and tabs, the flat accessibility
 * layout, the empty placeholder, the way ButtonToolbarSelector sizes its icons, and saving,
 * memento state and the property sheet across groups.
 */
package com.lansatra.mc.ui.formpage.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.IFormPageSelectorPart;
import com.lansatra.mc.ui.preferences.MissionControlConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.junit.jupiter.api.Test;

class FormEditorTest {

	/**
	 * Opens a fresh Input each call; the cast assumes editorId is registered to TestFormEditor,
	 * and PartInitException from the workbench is passed on.
	 */
	static TestFormEditor open(String editorId) throws PartInitException {
		return (TestFormEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.openEditor(new TestFormEditor.Input(), editorId);
	}

	static void close(IEditorPart editor) {
		// false closes without a save prompt, even if a page is dirty.
		editor.getSite().getPage().closeEditor(editor, false);
	}

	/**
	 * Collects the tab texts in folder order, which is the order the tests compare against.
	 */
	static List<String> tabs(TestFormEditor editor) {
		List<String> texts = new ArrayList<String>();
		for (CTabItem item : editor.getFolder().getItems()) {
			texts.add(item.getText());
		}
		return texts;
	}

	@Test
	void editorShowsContributedGroupsAsButtonsAndTheirPagesAsTabs() throws Exception {
		TestFormEditor editor = open(TestFormEditor.ID);
		try {
			IFormPageSelectorPart selector = editor.getSelectorPart();
			// With the accessibility preference at its default, the editor uses the button
			// toolbar.
			assertTrue(selector instanceof ButtonToolbarSelector);
			// placement order; the pages of group "hidden", which has no group element, stay out
			List<FormPageContributionGroup> groups = selector.getGroups();
			assertEquals(2, groups.size());
			assertEquals("b", groups.get(0).getId());
			assertEquals("a", groups.get(1).getId());
			assertNull(editor.findPage("h1"));
			assertNotNull(groups.get(1).getLargeIcon());
			// Only the active group's pages are tabs; group "b" is first, so it starts active.
			assertEquals(List.of("B1"), tabs(editor));

			ToolBar bar = editor.getNavigator();
			assertEquals(2, bar.getItemCount());
			// setSelection alone sends no SWT event, so the Selection event is fired by hand to
			// act like a click on group "a"'s button.
			bar.getItem(1).setSelection(true);
			bar.getItem(1).notifyListeners(SWT.Selection, null);
			// the failing page and the page whose class is missing are left out, the others load
			assertEquals(List.of("A1", "A2"), tabs(editor));
			assertNull(editor.findPage("failing"));

			// Switching groups activates the new group's first page, a1.
			MCFormPage page = (MCFormPage) editor.getActivePageInstance();
			assertEquals("a1", page.getId());
			ScrolledForm form = page.getManagedForm().getForm();
			assertEquals("A1", form.getText());
			assertNotNull(form.getToolBarManager().find(MCFormPage.MC_TB_GROUP));
			// the help button of the page's help context (fragment.xml)
			assertNotNull(form.getToolBarManager().find("help"));
		} finally {
			close(editor);
		}
	}

	@Test
	void accessibilityModeFlattensTheGroupsAndNoContributionsShowsAPlaceholder() throws Exception {
		// The preference is read while the editor opens, so it is set first; finally restores it
		// even if open throws, so later tests see the default.
		UIPlugin.getDefault().getPreferenceStore().setValue(MissionControlConstants.P_ACCESSIBILITY_MODE, true);
		TestFormEditor editor;
		try {
			editor = open(TestFormEditor.ID);
		} finally {
			UIPlugin.getDefault().getPreferenceStore().setToDefault(MissionControlConstants.P_ACCESSIBILITY_MODE);
		}
		try {
			assertTrue(editor.getSelectorPart() instanceof AccessibilityToolbarPart);
			// In accessibility mode every group's pages become tabs in group order, labelled
			// "group - page".
			assertEquals(List.of("Beta - B1", "Alpha - A1", "Alpha - A2"), tabs(editor));
		} finally {
			close(editor);
		}
		// EMPTY_ID has no contributions, so the only tab is the placeholder page.
		editor = open(TestFormEditor.EMPTY_ID);
		try {
			assertEquals(List.of("No extensions found"), tabs(editor));
			assertEquals("no.extensions.found", editor.getActivePageInstance().getId());
		} finally {
			close(editor);
		}
	}

	@Test
	void selectorShowsLargeIconsWhenThereIsRoomAndHidesUnderTwoGroups() {
		// The test runs on the UI thread, so getCurrent returns the workbench display.
		Display display = Display.getCurrent();
		FormToolkit toolkit = new FormToolkit(display);
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new GridLayout());
			FormPageContributionGroup one = new FormPageContributionGroup("one");
			one.setLabel("One");
			one.setIcon(UIPlugin.getDefault().getImage("fldr_obj.gif"), false);
			one.setLargeIcon(UIPlugin.getDefault().getImage("tabgroup_other.png"), false);
			FormPageContributionGroup two = new FormPageContributionGroup("two");
			two.setLabel("Two");
			// A one-element array lets the lambda count how often the selector runs its callback.
			int[] runs = {0};
			ButtonToolbarSelector selector = new ButtonToolbarSelector(false, toolkit, shell, () -> runs[0]++);
			selector.init(List.of(one, two));
			// At 600 pixels high there is room for large icons; at 60 pixels the selector falls
			// back to the small ones.
			shell.setSize(200, 600);
			shell.layout(true, true);
			// The selector adds a container as the shell's first child, and its toolbar is that
			// container's first child; it is looked up again after each layout.
			ToolBar bar = (ToolBar) ((Composite) shell.getChildren()[0]).getChildren()[0];
			assertSame(one.getLargeIcon(), bar.getItem(0).getImage());
			shell.setSize(200, 60);
			shell.layout(true, true);
			bar = (ToolBar) ((Composite) shell.getChildren()[0]).getChildren()[0];
			assertSame(one.getIcon(), bar.getItem(0).getImage());
			// Group "two" has no icon, so its button shows the error image.
			assertSame(UIPlugin.getDefault().getImage("error_obj.gif"), bar.getItem(1).getImage());
			// Activating another group runs the callback once, so the count goes from 0 to 1.
			selector.activate(two);
			assertEquals(1, runs[0]);
			assertSame(two, selector.getActive());

			// With one group, the selector's container, the shell's second child, is excluded from
			// the grid layout, its toolbar stays empty, and it cannot take focus.
			ButtonToolbarSelector single = new ButtonToolbarSelector(false, toolkit, shell, () -> runs[0]++);
			single.init(List.of(one));
			Composite container = (Composite) shell.getChildren()[1];
			assertTrue(((GridData) container.getLayoutData()).exclude);
			assertEquals(0, ((ToolBar) container.getChildren()[0]).getItemCount());
			assertFalse(single.tryFocus());

			// an icon made from a descriptor is disposed with its contribution
			FormPageContributionGroup three = new FormPageContributionGroup("three");
			// The image here is made from a descriptor rather than shared by the plugin, so
			// disposing the group must also dispose it.
			three.setIconImageDescriptor(UIPlugin.getDefault().getMCImageDescriptor("fldr_obj.gif"));
			Image made = three.getIcon();
			three.dispose();
			assertTrue(made.isDisposed());
		} finally {
			shell.dispose();
			toolkit.dispose();
		}
	}

	@Test
	void savesDirtyPagesOfEveryGroupKeepsPageStateAndFollowsThePageInProperties() throws Exception {
		TestFormEditor editor = open(TestFormEditor.ID);
		// A spare shell hosts the property sheet's control.
		Shell shell = new Shell(Display.getCurrent());
		try {
			// Page a2 belongs to group "a", which is not showing, yet its dirty flag still makes
			// the editor dirty.
			TestFormEditor.Page hidden = (TestFormEditor.Page) editor.findPage("a2");
			assertFalse(editor.isDirty());
			hidden.m_dirty = true;
			assertTrue(editor.isDirty());
			assertTrue(editor.isSaveOnCloseNeeded());
			int[] total = {0};
			// The monitor records the total work: only a2 is dirty, so doSave begins a task of 1.
			editor.doSave(new NullProgressMonitor() {
				@Override
				public void beginTask(String name, int totalWork) {
					total[0] = totalWork;
				}
			});
			assertEquals(1, total[0]);
			assertFalse(hidden.isDirty());
			assertFalse(editor.isDirty());

			// Each Page stores "saved " plus its id under its id, so the round trip gives a2 the
			// value "saved a2".
			XMLMemento memento = XMLMemento.createWriteRoot("editor");
			editor.saveState(memento);
			editor.restoreState(memento);
			assertEquals("saved a2", hidden.m_state);

			IPropertySheetPage sheet = editor.getAdapter(IPropertySheetPage.class);
			sheet.createControl(shell);
			// The sheet stacks one control per page; the top control changes when group "a" is
			// activated through the selector.
			StackLayout stack = (StackLayout) ((Composite) sheet.getControl()).getLayout();
			Control first = stack.topControl;
			assertNotNull(first);
			editor.getSelectorPart().activate(editor.getSelectorPart().getGroups().get(1));
			assertNotSame(first, stack.topControl);
			// The sheet is disposed before its shell, in the try block, while the editor is still
			// open.
			sheet.dispose();
		} finally {
			shell.dispose();
			close(editor);
		}
	}
}

/*
 * Exercises a set of small UI helpers against real SWT widgets on the current display: a page
 * book, a traverse listener, a content provider, a selection provider, settings and layout
 * toolkits, a toolbar contribution item, tooltip-based accessibility and an adapter factory. Every
 * test that builds widgets creates its own shell and disposes it in a finally block, so a failed
 * assertion leaves no native widgets behind for later tests. Two tests depend on shared state: the
 * plugin preference store, which is reset to its default afterwards, and the platform adapter
 * manager, which must already hold a factory from frames to methods.
 */
package com.lansatra.mc.ui.misc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lansatra.mc.common.IArray;
import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.accessibility.AccessibilityToolkit;
import com.lansatra.mc.ui.accessibility.SimpleTraverseListener;
import com.lansatra.mc.ui.preferences.MissionControlConstants;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

class HelpersTest {

	@Test
	void bookShowsOnePageAtATime() {
		Shell shell = new Shell(Display.getCurrent());
		try {
			MCBook book = new MCBook(shell, SWT.NONE);
			Label first = new Label(book, SWT.NONE);
			Label second = new Label(book, SWT.NONE);
			Label third = new Label(book, SWT.NONE);
			// The key "id" with value "third" is what showPageWithData looks up further down.
			third.setData("id", "third");
			// The book needs a real size so the shown page's bounds can be compared with its
			// client area.
			book.setSize(200, 100);
			book.showPage(first);
			// Showing the second page must hide the first, so only one page is visible at a time.
			book.showPage(second);
			assertFalse(first.getVisible());
			assertTrue(second.getVisible());
			// The visible page is laid out to fill the book's whole client area.
			assertEquals(book.getClientArea(), second.getBounds());
			// The value comes first and the key second, matching setData("id", "third") above.
			book.showPageWithData("third", "id");
			assertFalse(second.getVisible());
			assertTrue(third.getVisible());
			// hiding another than the current page does nothing; hiding the current shows the first other
			book.hidePage(second);
			assertTrue(third.getVisible());
			book.hidePage(third);
			assertFalse(third.getVisible());
			assertTrue(first.getVisible());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void traverseListenerBlocksTabsOnlyWhenNotTraversable() {
		Shell shell = new Shell(Display.getCurrent());
		try {
			Text text = new Text(shell, SWT.NONE);
			text.addTraverseListener(new SimpleTraverseListener(false));
			// Each pair is a traverse detail and the doit value expected afterwards, 1 for true
			// and 0 for false.
			int[][] detailsAndDoits = {{SWT.TRAVERSE_TAB_NEXT, 0}, {SWT.TRAVERSE_TAB_PREVIOUS, 0},
					{SWT.TRAVERSE_PAGE_NEXT, 1}, {SWT.TRAVERSE_RETURN, 0}};
			for (int[] detailAndDoit : detailsAndDoits) {
				Event event = new Event();
				event.detail = detailAndDoit[0];
				// Starting values make each case show a change or its absence: tabs start allowed
				// and must end blocked, page-next starts blocked and must end allowed, and return
				// starts blocked and must stay blocked.
				event.doit = detailAndDoit[0] != SWT.TRAVERSE_PAGE_NEXT && detailAndDoit[0] != SWT.TRAVERSE_RETURN;
				text.notifyListeners(SWT.Traverse, event);
				// The message names the detail, so a failure shows which case broke.
				assertEquals(detailAndDoit[1] == 1, event.doit, "detail " + detailAndDoit[0]);
			}
		} finally {
			shell.dispose();
		}
	}

	@Test
	void arrayContentProviderUnwrapsIArrays() {
		Object[] elements = {"a", "b"};
		// IArray is built from a lambda, so it has a single abstract method that hands back the
		// elements.
		IArray array = () -> elements;
		// assertSame requires the wrapped array itself, not a copy.
		assertSame(elements, MCArrayContentProvider.INSTANCE.getElements(array));
		// A plain list is turned into an array with equal contents.
		assertArrayEquals(elements, MCArrayContentProvider.INSTANCE.getElements(Arrays.asList(elements)));
	}

	@Test
	void selectionProviderNotifiesItsListeners() {
		SelectionProvider provider = new SelectionProvider();
		List<ISelection> seen = new ArrayList<>();
		// Selections are recorded in order so the test can check both what the listeners got and
		// how often.
		ISelectionChangedListener listener = event -> seen.add(event.getSelection());
		provider.addSelectionChangedListener(listener);
		StructuredSelection selection = new StructuredSelection("x");
		provider.setSelection(selection);
		// A null selection reaches listeners as StructuredSelection.EMPTY, and getSelection then
		// returns that same constant.
		provider.setSelection(null);
		assertEquals(Arrays.asList(selection, StructuredSelection.EMPTY), seen);
		assertSame(StructuredSelection.EMPTY, provider.getSelection());
		provider.removeSelectionChangedListener(listener);
		provider.setSelection(selection);
		// After removal the listener is not told of the third change, so only the first two are
		// recorded.
		assertEquals(2, seen.size());
	}

	@Test
	void settingsAndPreferenceToolkits() {
		IDialogSettings settings = new DialogSettings("root");
		// hasSection only looks; the next assertion shows it did not create the section.
		assertFalse(DialogSettingsToolkit.hasSection(settings, "table"));
		assertNull(settings.getSection("table"));
		// The toolkit creates a missing section, and a second call returns that same section
		// instead of adding another.
		IDialogSettings section = DialogSettingsToolkit.getSection(settings, "table");
		assertSame(section, DialogSettingsToolkit.getSection(settings, "table"));
		assertTrue(DialogSettingsToolkit.hasSection(settings, "table"));

		Shell shell = new Shell(Display.getCurrent());
		try {
			Label label = new Label(shell, SWT.NONE);
			// fixGridSpan is given a control that already has GridData.
			label.setLayoutData(new GridData());
			PreferenceToolkit.fixGridSpan(label, 3);
			assertEquals(3, ((GridData) label.getLayoutData()).horizontalSpan);
		} finally {
			shell.dispose();
		}
	}

	@Test
	void contributionItemShowsTextWhenButtonsAsTextIsOn() {
		// This is the plugin's shared store; the finally block resets the key so other tests see
		// its default.
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		// An empty anonymous subclass is enough because Action is abstract.
		Action action = new Action("Refresh") {
		};
		// With an image present and the preference off, the tool item shows no text.
		action.setImageDescriptor(UIPlugin.getDefault().getMCImageDescriptor("help.gif"));
		Shell shell = new Shell(Display.getCurrent());
		try {
			ToolBar toolBar = new ToolBar(shell, SWT.NONE);
			// Index -1 appends the item to the end of the toolbar.
			new MCActionContributionItem(action).fill(toolBar, -1);
			assertEquals("", toolBar.getItem(0).getText());
			store.setValue(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT, true);
			// A new item is filled after the preference changes and lands at index 1.
			new MCActionContributionItem(action).fill(toolBar, -1);
			assertEquals("Refresh", toolBar.getItem(1).getText());
		} finally {
			store.setToDefault(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT);
			shell.dispose();
		}
	}

	@Test
	void accessibleNameComesFromTheTooltip() throws Exception {
		Shell shell = new Shell(Display.getCurrent());
		try {
			Button button = new Button(shell, SWT.PUSH);
			button.setToolTipText("Refresh view");
			// The method returns its argument, so it can be used inline.
			assertSame(button, AccessibilityToolkit.makeAccessibleFromTooltip(button));
			// the listeners the platform's screen reader bridge asks for the name
			Field field = Accessible.class.getDeclaredField("accessibleListeners");
			// The field is private to Accessible, so reflective access is opened before reading
			// it.
			field.setAccessible(true);
			AccessibleEvent event = new AccessibleEvent(button.getAccessible());
			// CHILDID_SELF asks for the name of the control itself rather than one of its
			// children.
			event.childID = ACC.CHILDID_SELF;
			// Every registered listener is asked in turn, and result is read only after all of
			// them have run.
			for (Object listener : (List<?>) field.get(button.getAccessible())) {
				((AccessibleListener) listener).getName(event);
			}
			assertEquals("Refresh view", event.result);
		} finally {
			shell.dispose();
		}
	}

	@Test
	void frameAdaptsToItsMethodThroughTheRegisteredFactory() {
		// Dynamic proxies stand in for the interfaces; every call returns null except getMethod on
		// the frame, which returns the method proxy.
		IMCMethod method = (IMCMethod) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IMCMethod.class}, (proxy, m, args) -> null);
		IMCFrame frame = (IMCFrame) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IMCFrame.class},
				(proxy, m, args) -> m.getName().equals("getMethod") ? method : null);
		// Going through the platform adapter manager shows the factory is registered, not merely
		// constructible.
		assertSame(method, Platform.getAdapterManager().getAdapter(frame, IMCMethod.class));
		// For an object that is not a frame the factory returns null.
		assertNull(new MCMethodAdapterFactory().getAdapter("no frame", IMCMethod.class));
	}
}

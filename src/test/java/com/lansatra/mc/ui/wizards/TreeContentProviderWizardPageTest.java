/*
 * Covers two checked-state behaviours. The first is a TreeContentProviderWizardPage in a real
 * wizard dialog, where checking a leaf checks and greys its ancestors and a filtered child does
 * not count toward a container being fully checked. The second is a bare CheckedStateManager whose
 * modifier providers push check state down into ICheckedElement children, reached either directly
 * or through IAdaptable. Helpers imitate user clicks by sending SWT Selection events and then
 * draining the event queue, so the state is settled before each assertion.
 */
package com.lansatra.mc.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.checkedstate.CheckedElementModifierProvider;
import com.lansatra.mc.ui.checkedstate.CheckedStateManager;
import com.lansatra.mc.ui.checkedstate.ContainerProviderModifier;
import com.lansatra.mc.ui.checkedstate.ICheckedElement;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class TreeContentProviderWizardPageTest {

	/** R holds A and B; B's child "hidden" is filtered out. */
	static final Map<String, List<String>> TREE = Map.of("R", List.of("A", "B"), "A", List.of("a1", "a2"), "B",
			List.of("b1", "b2", "hidden"));

	/** A tree of one root element, with the children of each element in a map. */
	static ITreeContentProvider tree(Object root, Map<?, ? extends List<?>> children) {
		return new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return new Object[] {root};
			}

			public Object[] getChildren(Object element) {
				// Elements absent from the map are leaves and get an empty array, never null.
				return children.containsKey(element) ? children.get(element).toArray() : new Object[0];
			}

			public Object getParent(Object element) {
				// The map records no parents, so this provider never answers a parent lookup.
				return null;
			}

			public boolean hasChildren(Object element) {
				return children.containsKey(element);
			}
		};
	}

	static class Page extends TreeContentProviderWizardPage {
		CheckboxTreeViewer m_viewer;

		Page() {
			super("tree");
		}

		@Override
		protected void initializeViewer(TreeViewer viewer) {
			// The cast assumes the page builds a CheckboxTreeViewer; any other viewer type would
			// fail here with ClassCastException.
			m_viewer = (CheckboxTreeViewer) viewer;
			viewer.setContentProvider(tree("R", TREE));
			viewer.setLabelProvider(new LabelProvider());
			viewer.addFilter(new ViewerFilter() {
				@Override
				public boolean select(Viewer v, Object parent, Object element) {
					return !"hidden".equals(element);
				}
			});
			// getElements ignores the input and always returns the root, so TREE only serves as a
			// non-null input.
			viewer.setInput(TREE);
		}
	}

	private static void spin() {
		// readAndDispatch returns false once the queue is empty, so this runs all pending events
		// and async work before returning.
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	private static void check(Page page, String element) {
		TreeItem item = (TreeItem) page.m_viewer.testFindItem(element);
		// TreeItem.setChecked fires no event, so a Selection event with detail CHECK is sent, as
		// SWT does for a user click on the check box.
		item.setChecked(true);
		Event event = new Event();
		event.detail = SWT.CHECK;
		event.item = item;
		page.m_viewer.getTree().notifyListeners(SWT.Selection, event);
		spin();
	}

	/**
	 * Searches the control tree depth-first and presses every Button whose text matches exactly,
	 * draining events after each visited control.
	 */
	private static void press(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			control.notifyListeners(SWT.Selection, new Event());
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				press(child, text);
			}
		}
		spin();
	}

	private static Set<Object> grey(Page page) {
		// Copied into a set so comparisons ignore order.
		return new HashSet<>(Arrays.asList(page.m_viewer.getGrayedElements()));
	}

	@Test
	void containersFollowTheirVisibleChildren() {
		Page page = new Page();
		WizardsTest.Dialog dialog = new WizardsTest.Dialog(new OnePageWizard(page));
		try {
			// Child items only exist once their parents are expanded, and testFindItem needs them
			// to find leaves such as a1.
			page.m_viewer.expandAll();
			assertFalse(page.isPageComplete());

			check(page, "a1");
			assertTrue(page.isPageComplete(), "one item checked");
			assertEquals(Set.of("a1", "A", "R"), new HashSet<>(page.getSelectedItems()));
			// A and R are checked but grey because a2 and B are still unchecked.
			assertEquals(Set.of("A", "R"), grey(page));

			check(page, "b1");
			assertEquals(Set.of("A", "B", "R"), grey(page), "both containers partly checked");
			// A partly checked container is itself checked as well as grey.
			assertTrue(page.m_viewer.getChecked("B"));

			check(page, "b2");
			// With b1 and b2 checked, B counts as full because its hidden child is filtered out. A
			// stays grey because of a2, and R stays grey because of A.
			assertEquals(Set.of("A", "R"), grey(page), "the filtered child does not count");

			press(page.getControl(), Messages.TreeContentProviderWizardPage_SELECT_ALL_TEXT);
			// Select all covers only visible elements, so hidden is not among the selected items.
			assertEquals(Set.of("R", "A", "a1", "a2", "B", "b1", "b2"), new HashSet<>(page.getSelectedItems()));
			assertEquals(Set.of(), grey(page));

			press(page.getControl(), Messages.TreeContentProviderWizardPage_DESELECT_ALL_TEXT);
			assertEquals(Set.of(), new HashSet<>(page.getSelectedItems()));
			assertFalse(page.isPageComplete());
		} finally {
			dialog.close();
		}
	}

	static class Leaf implements ICheckedElement {
		Boolean m_checked = Boolean.FALSE;

		public Boolean isGreyed() {
			return null;
		}

		public Boolean isChecked() {
			return m_checked;
		}

		public void setChecked(boolean checked) {
			m_checked = checked;
		}
	}

	@Test
	void checkedElementsKeepTheirOwnState() {
		Leaf leaf = new Leaf();
		Leaf adapted = new Leaf();
		// Only a request for ICheckedElement yields the adapted leaf; any other type gets null.
		IAdaptable adaptable = new IAdaptable() {
			public <T> T getAdapter(Class<T> adapter) {
				return adapter == ICheckedElement.class ? adapter.cast(adapted) : null;
			}
		};
		Shell shell = new Shell();
		try {
			CheckboxTreeViewer viewer = new CheckboxTreeViewer(shell);
			viewer.setContentProvider(tree("C", Map.of("C", List.of(leaf, adaptable))));
			// The input is ignored by getElements, which always yields C.
			viewer.setInput(List.of());
			CheckedStateManager manager = new CheckedStateManager(viewer);
			manager.addModifierProvider(new ContainerProviderModifier(manager));
			manager.addModifierProvider(new CheckedElementModifierProvider());

			// Checking C is expected to reach both children: the plain leaf directly and the other
			// leaf through the adapter.
			manager.setChecked("C", true);
			assertTrue(leaf.m_checked);
			assertTrue(adapted.m_checked, "reached through its adapter");
			manager.refresh();
			// The checked set holds the adaptable itself, not the leaf it adapts to.
			assertEquals(Set.of("C", leaf, adaptable), Set.copyOf(manager.getAllChecked()));
			assertFalse(manager.getGreyed("C"));
			// The leaf changes its own state here, and the next refresh must read it back, turning
			// C grey with one of its two children unchecked.
			leaf.setChecked(false);
			manager.refresh();
			assertTrue(manager.getGreyed("C"));
		} finally {
			shell.dispose();
		}
	}
}

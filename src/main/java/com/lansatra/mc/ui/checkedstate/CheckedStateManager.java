/*
 * Keeps a CheckboxTreeViewer's check marks in line with a chain of registered providers and
 * modifiers. A user click goes to every modifier, then providers are told of the change and the
 * tree is redrawn; expanding a node queues the same redraw on the display thread. Providers are
 * asked in registration order and the first non-null answer wins, so registration order decides
 * precedence. Only elements accepted by every viewer filter are visited when walking the tree.
 */
package com.lansatra.mc.ui.checkedstate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Allows for multiple "Set Operations" on a tree of check boxes. You basically
 * allow classes to modify (adds/removes etc) the checked state of all checked
 * boxes, and to provide the checked and greyed state shown in the tree.
 * 
 */
public class CheckedStateManager {

	private class TreeListener implements ITreeViewerListener {

		public void treeCollapsed(TreeExpansionEvent event) {
			// Does nothing...
		}

		/**
		 * refresh is queued with asyncExec rather than called directly, so it runs after the
		 * expansion event handling has finished.
		 */
		@SuppressWarnings("synthetic-access")
		public void treeExpanded(TreeExpansionEvent event) {
			event.getTreeViewer().getControl().getDisplay().asyncExec(new Runnable() {

				public void run() {
					refresh();
				}
			});

		}
	}

	private class CheckStateListener implements ICheckStateListener {
		@SuppressWarnings("synthetic-access")
		public void checkStateChanged(CheckStateChangedEvent event) {
			// Order matters: modifiers record the click first, providers then recompute from it,
			// and refresh repaints from the providers' answers (refresh notifies providers once
			// more itself).
			setChecked(event.getElement(), event.getChecked());
			fireCheckStateChange();
			refresh();
		}
	}

	private final CheckboxTreeViewer m_checkboxViewer;

	private final CheckStateListener m_stateListener;

	private final TreeListener m_treeListener;

	/**
	 * Providers answer queries in list order; modifiers each receive every setChecked call.
	 */
	private final List<ICheckedStateProvider> m_providers = new ArrayList<ICheckedStateProvider>();
	private final List<ICheckedStateModifier> m_modifiers = new ArrayList<ICheckedStateModifier>();

	public CheckedStateManager(CheckboxTreeViewer viewer) {
		m_checkboxViewer = viewer;
		m_stateListener = new CheckStateListener();
		m_treeListener = new TreeListener();
		m_checkboxViewer.addCheckStateListener(m_stateListener);
		m_checkboxViewer.addTreeListener(m_treeListener);
	}

	public void addCheckedStateProvider(ICheckedStateProvider provider) {
		m_providers.add(provider);
	}

	public void addCheckedStateModifier(ICheckedStateModifier modifier) {
		m_modifiers.add(modifier);
	}

	/**
	 * A combined object goes into both lists, so it both answers queries and receives changes.
	 */
	public void addModifierProvider(ICheckedStateModifierProvider modifierProvider) {
		addCheckedStateModifier(modifierProvider);
		addCheckedStateProvider(modifierProvider);
	}

	public void removeModifierProvider(ICheckedStateModifierProvider modifierProvider) {
		removeCheckedStateModifier(modifierProvider);
		removeCheckedStateProvider(modifierProvider);
	}

	/**
	 * Lets providers that cache state, such as ContainerProviderModifier, rebuild their cache
	 * before they are queried.
	 */
	public void fireCheckStateChange() {
		for (ICheckedStateProvider provider : m_providers) {
			provider.checkStateChanged(m_checkboxViewer);
		}
	}

	public void removeCheckedStateProvider(ICheckedStateProvider provider) {
		m_providers.remove(provider);
	}

	public void removeCheckedStateModifier(ICheckedStateModifier modifier) {
		m_modifiers.remove(modifier);
	}

	public void deselectAll() {
		setCheckedAll(false);
	}

	public void selectAll() {
		setCheckedAll(true);
	}

	/**
	 * Walks every filter-accepted element and sets only those whose current answer differs, then
	 * notifies and redraws. A null answer counts as different: with checked true, an element
	 * reporting TRUE is skipped while one reporting null or FALSE is set.
	 */
	private void setCheckedAll(boolean checked) {
		List<Object> checkList = new ArrayList<Object>();
		ITreeContentProvider treeProvider = (ITreeContentProvider) m_checkboxViewer.getContentProvider();
		// With no content provider the list stays empty, so nothing is set but providers are still
		// notified and the tree refreshed.
		if (treeProvider != null) {
			collectAll(checkList, treeProvider, null, treeProvider.getElements(m_checkboxViewer.getInput()));
		}

		// Boxed so equals can compare against a possibly null answer from getChecked.
		Boolean shouldBe = checked;
		for (Object element : checkList) {
			if (!shouldBe.equals(getChecked(element))) {
				setChecked(element, checked);
			}
		}
		fireCheckStateChange();
		refresh();
	}

	/**
	 * Every modifier gets the call whatever earlier ones do; their boolean results are ignored.
	 */
	public void setChecked(Object element, boolean checked) {
		for (ICheckedStateModifier modifier : m_modifiers) {
			modifier.setChecked(element, checked);
		}
	}

	/**
	 * Returns the first non-null answer in provider order, or null when no provider knows the
	 * element.
	 */
	public Boolean getChecked(Object element) {
		Boolean result;
		for (ICheckedStateProvider provider : m_providers) {
			result = provider.isChecked(element);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public Boolean getGreyed(Object element) {
		Boolean result;
		for (ICheckedStateProvider provider : m_providers) {
			result = provider.isGreyed(element);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Providers are notified first so any cached state is rebuilt before collectChildren reads it;
	 * the checked and grayed lists then replace the viewer's current marks.
	 */
	public void refresh() {
		fireCheckStateChange();
		List<Object> checkList = new ArrayList<Object>();
		List<Object> grayList = new ArrayList<Object>();
		ITreeContentProvider treeProvider = (ITreeContentProvider) m_checkboxViewer.getContentProvider();
		if (treeProvider != null) {
			collectChildren(checkList, grayList, treeProvider, null, treeProvider.getElements(m_checkboxViewer.getInput()));
		}

		m_checkboxViewer.setCheckedElements(new Object[0]);
		m_checkboxViewer.setCheckedElements(checkList.toArray());
		m_checkboxViewer.setGrayedElements(grayList.toArray());
		m_checkboxViewer.update(grayList.toArray(), new String[0]);
	}

	/**
	 * Depth-first, parent before children; a rejected element hides its whole subtree because its
	 * children are never visited.
	 */
	private void collectAll(List<Object> items, ITreeContentProvider treeProvider, Object parent, Object[] elements) {
		for (Object element : elements) {
			if (isElementAcceptedByViewer(m_checkboxViewer, parent, element)) {
				items.add(element);
				collectAll(items, treeProvider, element, treeProvider.getChildren(element));
			}
		}
	}

	/**
	 * Walks the tree like refresh but without notifying providers first, so it reflects whatever
	 * state providers already hold; the gray list is discarded.
	 */
	public Collection<?> getAllChecked() {
		List<Object> checkList = new ArrayList<Object>();
		List<Object> grayList = new ArrayList<Object>();
		ITreeContentProvider treeProvider = (ITreeContentProvider) m_checkboxViewer.getContentProvider();
		if (treeProvider != null) {
			collectChildren(checkList, grayList, treeProvider, null, treeProvider.getElements(m_checkboxViewer.getInput()));
		}

		return checkList;
	}

	/**
	 * Pre-order walk adding an element to checkList only on an explicit TRUE and to grayList only
	 * on TRUE; null answers count as neither, and children of a rejected element are skipped.
	 */
	private void collectChildren(List<Object> checkList, List<Object> grayList, ITreeContentProvider treeProvider, Object parent, Object[] elements) {
		Boolean isChecked;
		Boolean isGrayed;
		for (Object element : elements) {
			if (isElementAcceptedByViewer(m_checkboxViewer, parent, element)) {
				isChecked = getChecked(element);
				if (isChecked != null && isChecked) {
					checkList.add(element);
				}
				isGrayed = getGreyed(element);
				if (isGrayed != null && isGrayed) {
					grayList.add(element);
				}
				collectChildren(checkList, grayList, treeProvider, element, treeProvider.getChildren(element));
			}
		}
	}

	public CheckboxTreeViewer getViewer() {
		return m_checkboxViewer;
	}

	/**
	 * True only when every filter selects the element; with no filters, zero equals zero and it is
	 * accepted. For example, three filters of which two accept give 2 against 3, so false. All
	 * filters are evaluated even after one rejects.
	 */
	public static boolean isElementAcceptedByViewer(StructuredViewer viewer, Object parent, Object element) {
		ViewerFilter[] filters = viewer.getFilters();
		int acceptedCount = 0;
		for (ViewerFilter filter : filters) {
			if (filter.select(viewer, parent, element)) {
				++acceptedCount;
			}
		}
		if (acceptedCount == filters.length) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clears both lists and detaches both listeners from the viewer.
	 */
	public void dispose() {
		m_modifiers.clear();
		m_providers.clear();
		m_checkboxViewer.removeCheckStateListener(m_stateListener);
		m_checkboxViewer.removeTreeListener(m_treeListener);
	}
}

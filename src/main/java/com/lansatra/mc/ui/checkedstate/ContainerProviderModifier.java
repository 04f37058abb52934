/*
 * Derives a container's check and grey marks from its descendants and passes a container click
 * down to its children. On each change notification it rebuilds a cache by walking the tree from
 * the roots: leaves take the manager's combined answer, containers are checked when any accepted
 * child is checked or greyed, and greyed when children are mixed. Queries only read that cache, so
 * they return null for anything not stored by the last rebuild. Setting a container calls the
 * manager for each accepted child, which reaches this class again and so descends to the leaves.
 */
package com.lansatra.mc.ui.checkedstate;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class ContainerProviderModifier implements ICheckedStateModifierProvider {

	/**
	 * Fixed snapshot of one element's state; its setChecked does nothing, since changes go through
	 * the outer class's setChecked.
	 */
	private static final class CachedCheckableElement implements ICheckedElement {
		private final Boolean m_checked;
		private final Boolean m_grayed;

		public CachedCheckableElement(Boolean checked, Boolean grayed) {
			m_checked = checked;
			m_grayed = grayed;
		}

		public Boolean isChecked() {
			return m_checked;
		}

		public Boolean isGreyed() {
			return m_grayed;
		}

		public void setChecked(boolean checked) {
		}
	}

	private final Map<Object, ICheckedElement> m_cachedStateMap = new HashMap<Object, ICheckedElement>();
	private final CheckedStateManager m_checkStateManager;

	public ContainerProviderModifier(CheckedStateManager manager) {
		m_checkStateManager = manager;
	}

	public void checkStateChanged(CheckboxTreeViewer viewer) {
		// Clearing first makes elements removed from the tree or now filtered out answer null.
		m_cachedStateMap.clear();
		ITreeContentProvider itcp = getTreeContentProvider();
		if (itcp != null) {
			for (Object element : itcp.getElements(viewer.getInput())) {
				if (CheckedStateManager.isElementAcceptedByViewer(viewer, null, element)) {
					createStateAndStore(itcp, element);
				}
			}
		}
	}

	public Boolean isChecked(Object element) {
		ICheckedElement state = m_cachedStateMap.get(element);
		return state != null ? state.isChecked() : null;
	}

	public Boolean isGreyed(Object element) {
		ICheckedElement state = m_cachedStateMap.get(element);
		return state != null ? state.isGreyed() : null;
	}

	/**
	 * Returns true whenever a tree content provider exists, even for an element without children;
	 * for a leaf nothing is forwarded, leaving it to the other modifiers.
	 */
	public boolean setChecked(Object element, boolean checked) {
		ITreeContentProvider itp = getTreeContentProvider();
		if (itp != null) {
			for (Object child : itp.getChildren(element)) {
				if (CheckedStateManager.isElementAcceptedByViewer(m_checkStateManager.getViewer(), element, child)) {
					m_checkStateManager.setChecked(child, checked);
				}
			}
			return true;
		}
		return false;
	}

	private ICheckedElement createStateAndStore(ITreeContentProvider itcp, Object element) {
		Object[] elements = itcp.getChildren(element);
		// An element with no children is treated as a leaf.
		ICheckedElement state = elements.length == 0 ? createLeafState(element) : createContainerState(itcp, element, elements);
		m_cachedStateMap.put(element, state);
		return state;
	}

	/**
	 * The cache was cleared and this leaf is not stored yet, so this provider answers null for it
	 * and the manager falls through to the other providers.
	 */
	private ICheckedElement createLeafState(Object element) {
		return new CachedCheckableElement(m_checkStateManager.getChecked(element), m_checkStateManager.getGreyed(element));
	}

	/**
	 * Example: three accepted children with two checked give checked TRUE and greyed TRUE; three
	 * of three give checked TRUE and greyed FALSE; none gives both FALSE. Any greyed child makes
	 * both TRUE.
	 */
	private ICheckedElement createContainerState(ITreeContentProvider itcp, Object element, Object[] elements) {
		int checked = 0;
		int total = 0;
		boolean greyed = false;
		for (Object child : itcp.getChildren(element)) {
			if (CheckedStateManager.isElementAcceptedByViewer(m_checkStateManager.getViewer(), element, child)) {
				ICheckedElement childState = createStateAndStore(itcp, child);
				if (childState != null) {
					// A greyed child makes this container checked and greyed. The loop goes on, so
					// the remaining children get their states cached too.
					if (Boolean.TRUE.equals(childState.isGreyed())) {
						greyed = true;
					}
					if (Boolean.TRUE.equals(childState.isChecked())) {
						checked++;
					}
				}
				// Counts every accepted child, including ones neither checked nor greyed.
				total++;
			}
		}
		return new CachedCheckableElement(Boolean.valueOf(greyed || checked > 0), Boolean.valueOf(greyed || (checked > 0 && checked < total)));
	}

	/**
	 * Null when the viewer has no tree content provider; callers then skip their work.
	 */
	private ITreeContentProvider getTreeContentProvider() {
		IContentProvider provider = m_checkStateManager.getViewer().getContentProvider();
		if (provider instanceof ITreeContentProvider) {
			return (ITreeContentProvider) provider;
		}
		return null;
	}
}

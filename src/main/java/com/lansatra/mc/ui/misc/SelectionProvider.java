/*
 * Keeps one current selection and tells every registered listener about each change. setSelection
 * stores the new value and then fires one event synchronously, so listeners see the updated value
 * through getSelection.
 */
package com.lansatra.mc.ui.misc;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Implementation of a simple {@link ISelectionProvider}.
 * Simply wraps the selection in a ISelection-instance and
 * provides an implementation of register/deregister listeners and notifying the listeners.
 */
public class SelectionProvider implements ISelectionProvider {

	/**
	 * getListeners returns a snapshot array, so a listener may add or remove listeners while an
	 * event is being fired.
	 */
	private final ListenerList m_listeners = new ListenerList();
	private ISelection m_selection = StructuredSelection.EMPTY;

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		m_listeners.add(listener);
	}

	@Override
	public final ISelection getSelection() {
		return m_selection;
	}

	@Override
	public final void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_listeners.remove(listener);
	}

	@Override
	public final void setSelection(ISelection selection) {
		// Null becomes the empty selection, so getSelection never returns null; listeners are
		// notified even when the selection is unchanged.
		m_selection = selection != null ? selection : StructuredSelection.EMPTY;
		fireSelectionChanges();
	}

	private final void fireSelectionChanges() {
		// One event is built and shared by all listeners.
		final SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (Object listener : m_listeners.getListeners()) {
			((ISelectionChangedListener) listener).selectionChanged(event);
		}
	}
}

/*
 * Base class for parts that select form page contributions and publish the selection as a
 * selection provider. Listeners are stored through EventManager. fireSelectionChanged sends each
 * registered listener one event built from the subclass's current getSelection. Subclasses turn
 * incoming selections into contribution lists with getSelectionAsFormPageContributionList and
 * record the result through setActivatables.
 */
package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.formpage.FormPageContribution;
import com.lansatra.mc.ui.formpage.IFormPageSelectorPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.common.EventManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public abstract class AbstractSelectorPart extends EventManager implements
		IFormPageSelectorPart, ISelectionProvider {

	/**
	 * This list instance is never replaced, only cleared and refilled, so references returned by
	 * getActivatables stay current.
	 */
	private final List<FormPageContribution> m_activatables = new ArrayList<FormPageContribution>();
	private int m_style = 0;

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		removeListenerObject(listener);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		addListenerObject(listener);
	}

	public void setStyle(int style) {
		m_style = style;
	}

	public int getStyle() {
		return m_style;
	}

	public void dispose() {
		clearListeners();
	}

	protected void fireSelectionChanged() {
		Object[] listeners = getListeners();
		// A single event carrying the subclass's current selection is shared by all listeners,
		// which are notified in registration order.
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (int n = 0; n < listeners.length; n++) {
			((ISelectionChangedListener) listeners[n]).selectionChanged(event);
		}
	}

	protected static List<FormPageContribution> getSelectionAsFormPageContributionList(ISelection sel) {
		// Non-structured selections, including null, give a new empty list. Elements that are not
		// FormPageContribution are dropped.
		if (sel instanceof IStructuredSelection) {
			ArrayList<FormPageContribution> contribs = new ArrayList<FormPageContribution>();
			Iterator it = ((IStructuredSelection) sel).iterator();
			while (it.hasNext()) {
				Object next = it.next();
				if (next instanceof FormPageContribution) {
					// TODO : What about FormPageContributionItem?! Should we filter those out, or implement them?
					contribs.add((FormPageContribution) next);
				}
			}
			return contribs;
		}
		return new ArrayList<FormPageContribution>();
	}

	protected final void setActivatables(List<FormPageContribution> list) {
		// The entries are copied, so later changes to the caller's list do not alter the
		// activatables.
		m_activatables.clear();
		m_activatables.addAll(list);
	}

	public List<FormPageContribution> getActivatables() {
		// This returns the internal list itself rather than a copy.
		return m_activatables;
	}
}

/*
 * Controls keyboard traversal for a widget: tab traversal in either direction is allowed or
 * blocked by a flag fixed at construction, while page traversal is always let through.
 */
package com.lansatra.mc.ui.accessibility;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

public class SimpleTraverseListener implements TraverseListener {

	private final boolean m_traversable;

	public SimpleTraverseListener() {
		m_traversable = true;
	}

	public SimpleTraverseListener(boolean traversable) {
		m_traversable = traversable;
	}

	@SuppressWarnings("synthetic-access")
	public void keyTraversed(TraverseEvent e) {
		// Other traversal kinds, such as arrows or escape, keep their default doit value.
		if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
			e.doit = m_traversable;
		} else if (e.detail == SWT.TRAVERSE_PAGE_NEXT || e.detail == SWT.TRAVERSE_PAGE_PREVIOUS) {
			e.doit = true;
		}
	}
}

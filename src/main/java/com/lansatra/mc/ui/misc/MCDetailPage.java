package com.lansatra.mc.ui.misc;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;

/**
 * Base of the details pages of a master/details block. A new selection in the master makes the
 * page stale and refreshes it.
 */
public abstract class MCDetailPage extends AbstractFormPart implements IDetailsPage {

	public void selectionChanged(IFormPart part, ISelection selection) {
		markStale();
		refresh();
		// Clears the stale flag once the subclasses have refreshed.
		super.refresh();
	}

	/**
	 * Keeps the stale flag, so that subclasses calling this first can still check
	 * {@link #isStale()}.
	 */
	@Override
	public void refresh() {
	}
}

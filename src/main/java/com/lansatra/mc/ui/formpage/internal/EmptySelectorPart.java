/*
 * A selector part with no visible content: its control is a zero-size composite. setSelection
 * flattens the incoming contributions with FormPageContributionToolkit, stores the result as both
 * the activatables and the current selection, and notifies listeners. activate replaces only the
 * selection, without notifying anyone.
 */
package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.formpage.FormPageContribution;
import com.lansatra.mc.ui.formpage.FormPageContributionItem;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EmptySelectorPart extends AbstractSelectorPart {

	private Composite m_control;
	protected ISelection m_selection = StructuredSelection.EMPTY;

	public void createPartControl(FormToolkit toolkit, Composite parent) {
		m_control = toolkit.createComposite(parent);
		m_control.setSize(0, 0);
	}

	public Control getPartControl() {
		return m_control;
	}

	public void setSelection(ISelection sel) {
		// The flattened list becomes both the activatables and the published selection, so the two
		// match after this call.
		List list = FormPageContributionToolkit.flatten(getSelectionAsFormPageContributionList(sel),
				FormPageContributionItem.class, Integer.MAX_VALUE, true);
		setActivatables(list);
		m_selection = new StructuredSelection(list);
		fireSelectionChanged();
	}

	@Override
	public ISelection getSelection() {
		return m_selection;
	}

	public void activate(List<FormPageContribution> activatables) {
		// Unlike setSelection, this changes neither the activatables nor the listeners.
		m_selection = new StructuredSelection(activatables);
	}
}

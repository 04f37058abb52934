/*
 * Shows form page contributions in a JFace tree and republishes the tree's selection to this
 * part's listeners. setSelection replaces the root list, rebinds the viewer to it and selects the
 * first flattened item, then notifies listeners. Groups expand into their children and every other
 * contribution is a leaf. The viewer's own non-empty selection changes are forwarded through
 * fireSelectionChanged.
 */
package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.formpage.FormPageContribution;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.FormPageContributionItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TreeSelectorPart extends AbstractSelectorPart {

	private static class FormPageContributionLabelProvider extends LabelProvider {
		@Override
		public Image getImage(Object element) {
			// Every element is cast to FormPageContribution, so the tree must contain nothing
			// else.
			return ((FormPageContribution) element).getIcon();
		}

		@Override
		public String getText(Object element) {
			return ((FormPageContribution) element).getLabel();
		}
	}

	private static class FormPageContributionProvider implements ITreeContentProvider {

		private FormPageContributionGroup getFormPageContributionGroup(Object object) {
			// This returns null for anything that is not a group, so the callers below treat such
			// elements as leaves.
			return (FormPageContributionGroup) (object instanceof FormPageContributionGroup ? object
					: null);
		}

		public Object[] getChildren(Object parentElement) {
			FormPageContributionGroup group = getFormPageContributionGroup(parentElement);
			return group == null ? new Object[0] : group.getChildren().toArray(
					new FormPageContribution[0]);
		}

		public Object getParent(Object element) {
			// Elements never report a parent, so the viewer cannot walk up from an element to its
			// group.
			return null;
		}

		public boolean hasChildren(Object element) {
			FormPageContributionGroup group = getFormPageContributionGroup(element);
			return group == null ? false : !group.getChildren().isEmpty();
		}

		public Object[] getElements(Object inputElement) {
			// Input must be a List of FormPageContribution; initViewer binds the viewer to the
			// m_rootNodes list instance.
			List list = (List) inputElement;
			return list.toArray(new FormPageContribution[list.size()]);

		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	/**
	 * setSelection replaces this with a new list, so the viewer must be given the new instance as
	 * its input.
	 */
	private List<FormPageContribution> m_rootNodes = new ArrayList<FormPageContribution>();
	private TreeViewer m_viewer;

	public void createPartControl(FormToolkit toolkit, Composite parent) {
		m_viewer = new TreeViewer(parent);
		initViewer(m_viewer);
	}

	protected void initViewer(StructuredViewer viewer) {
		viewer.setLabelProvider(new FormPageContributionLabelProvider());
		viewer.setContentProvider(new FormPageContributionProvider());
		viewer.setInput(m_rootNodes);
		// Empty selections are not forwarded, so clearing the tree does not notify this part's
		// listeners.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (!event.getSelection().isEmpty()) {
					fireSelectionChanged();
				}
			}
		});
		// Selecting the first root goes through the listener added above, so creating the control
		// can already notify listeners.
		if (!m_rootNodes.isEmpty()) {
			viewer.setSelection(new StructuredSelection(m_rootNodes.get(0)));
		}
	}

	public Control getPartControl() {
		return m_viewer == null ? null : m_viewer.getControl();
	}

	@Override
	public ISelection getSelection() {
		// Before the control is created, or after it is disposed, the part reports an empty
		// selection.
		if (m_viewer == null || m_viewer.getControl().isDisposed()) {
			return StructuredSelection.EMPTY;
		}
		return m_viewer.getSelection();
	}

	public void setSelection(ISelection sel) {
		m_rootNodes = getSelectionAsFormPageContributionList(sel);
		setActivatables(m_rootNodes);
		if (m_viewer != null && !m_viewer.getControl().isDisposed()) {
			// A new input is required because m_rootNodes now refers to a different list from the
			// one the viewer was bound to.
			m_viewer.setInput(m_rootNodes);
		}
		if (m_viewer != null && !m_viewer.getControl().isDisposed() && !m_rootNodes.isEmpty()) {
			List items = FormPageContributionToolkit.flatten(m_rootNodes,
					FormPageContributionItem.class, Integer.MAX_VALUE, true);
			if (!items.isEmpty()) {
				// Setting a non-empty selection on the viewer triggers the forwarding listener, so
				// listeners can be notified both here and by the call below.
				m_viewer.setSelection(new StructuredSelection(items.get(0)));
			}
		}
		// This runs even when there is no viewer or the roots are empty, so listeners always learn
		// of the change.
		fireSelectionChanged();
	}

	public void activate(List<FormPageContribution> activatables) {
		throw new UnsupportedOperationException("Not supported");
	}

}

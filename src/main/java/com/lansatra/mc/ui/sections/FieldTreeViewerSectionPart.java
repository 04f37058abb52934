package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.fields.FieldTreeViewer;
import com.lansatra.mc.ui.fields.FieldViewerComparator;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Viewer section part for use with a field tree viewer.
 */
public abstract class FieldTreeViewerSectionPart extends FieldViewerSectionPart {
	/**
	 * Expands every level of this part's tree viewer.
	 */
	class ExpandAllHandler extends AbstractHandler {
		@Override
		public Object execute(ExecutionEvent event) throws ExecutionException {
			getTreeViewer().expandAll();
			return null;
		}
	}

	/**
	 * @param parent
	 *            the parent composite
	 * @param toolkit
	 *            the form toolkit
	 * @param style
	 *            the rendering style used when creating the section
	 * @param sectionIdentifier
	 *            an identifier to store the sections state between sessions
	 * @param fieldPrototypes
	 *            a set of field prototypes to configure this viewer
	 * @param settings
	 *            the settings table
	 */
	public FieldTreeViewerSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier,
			Field[] fieldPrototypes, IDialogSettings settings) {
		super(parent, toolkit, style, sectionIdentifier, fieldPrototypes, settings);
	}

	/**
	 * Creates a composite holding the viewer and the optional surrounding controls.
	 *
	 * @param form
	 *            the managed form used
	 * @param formToolkit
	 *            the form toolkit
	 * @param parent
	 *            the parent composite
	 * @return a composite filled with viewer and surrounding controls
	 */
	@Override
	protected Composite createFieldViewerClient(IManagedForm form, FormToolkit formToolkit, Composite parent) {
		// Controls are created in grid order: top, left, viewer, right, bottom. Top and bottom
		// each take a full row spanning colspan columns.
		Composite container = formToolkit.createComposite(parent);
		int colspan = 1;
		Composite topControl = createTopControl(container);
		Composite leftControl = createLeftControl(container);
		m_viewer = createViewer(container);
		Composite rightControl = createRightControl(container);
		Composite bottomControl = createBottomControl(container);
		if (leftControl != null) {
			leftControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, false, true));
			colspan++;
		}
		if (rightControl != null) {
			rightControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, false, false));
			colspan++;
		}
		m_viewer.getControl().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		if (topControl != null) {
			topControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, colspan, 1, true, false));
		}
		if (bottomControl != null) {
			bottomControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, colspan, 1, true, false));
		}
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(colspan));
		return container;
	}

	/**
	 * By default this part creates no surrounding controls, so the tree fills the section. Return
	 * a composite to add the control at that position.
	 */
	protected Composite createTopControl(Composite container) {
		return null;
	}

	protected Composite createBottomControl(Composite container) {
		return null;
	}

	protected Composite createRightControl(Composite container) {
		return null;
	}

	protected Composite createLeftControl(Composite container) {
		return null;
	}

	/**
	 * Selects the first element in this view.
	 */
	public void selectFirstElement() {
		// Only the first top-level item is selected. The viewer alone is told; the managed form
		// gets no selection event.
		if (getTreeViewer().getTree().getItemCount() > 0) {
			TreeItem top = getTreeViewer().getTree().getItem(0);

			if (top != null && !top.isDisposed()) {
				Object data = top.getData();

				// Items without data are skipped, leaving the selection unchanged.
				if (data != null) {
					getTreeViewer().setSelection(new StructuredSelection(data), true);
				}
			}
		}
	}

	/**
	 * Sets a field that will be sorted on and whether the sort will be ascending or descending.
	 *
	 * @param field
	 *            field to sort on
	 * @param ascendingOrder
	 *            whether the sort will be ascending or descending
	 */
	public void setSortColumn(Field field, boolean ascendingOrder) {
		getTreeViewer().setComparator(new FieldViewerComparator(getTreeViewer(), field, ascendingOrder));
	}

	/**
	 * @return the tree viewer object
	 */
	public FieldTreeViewer getTreeViewer() {
		// The cast holds only while createViewer returns a FieldTreeViewer.
		return (FieldTreeViewer) getViewer();
	}

	/** {@inheritDoc} */
	@Override
	public Viewer getViewer() {
		return m_viewer;
	}

	/**
	 * Creates the tree viewer.
	 *
	 * @param parent
	 *            the parent composite.
	 * @return the new tree viewer instance
	 */
	@Override
	protected Viewer createViewer(Composite parent) {
		// No SWT.VIRTUAL here, unlike the table part.
		final Tree tree = getFormToolkit().createTree(parent,
				SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		FieldTreeViewer treeViewer = new FieldTreeViewer(tree, getFields());
		treeViewer.setUseHashlookup(true);
		return treeViewer;
	}

}

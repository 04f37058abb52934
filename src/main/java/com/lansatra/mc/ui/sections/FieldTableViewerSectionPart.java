package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.fields.FieldTableViewer;
import com.lansatra.mc.ui.fields.FieldViewerComparator;
import com.lansatra.mc.ui.fields.FieldViewerFilterControl;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;
import com.lansatra.mc.ui.model.fields.StructuredRowSelection;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Viewer section part for use with a field table viewer.
 */
public abstract class FieldTableViewerSectionPart extends FieldViewerSectionPart {
	protected FieldViewerFilterControl m_fieldViewerFilterControl;

	/**
	 * Constructor.
	 *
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
	public FieldTableViewerSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier,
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
		// Grid layout places children in creation order, so top, left, viewer and right must be
		// created in this sequence. colspan must be final before the top control's span and the
		// container layout are set.
		Composite container = formToolkit.createComposite(parent);
		int colspan = 1;
		Composite topControl = createTopControl(container);
		Composite leftControl = createLeftControl(container);
		m_viewer = createViewer(container);
		Composite rightControl = createRightControl(container);
		if (leftControl != null) {
			leftControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, false, true));
			colspan++;
		}
		if (rightControl != null) {
			rightControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, false, false));
			colspan++;
		}
		// The viewer takes the default layout data and sits between the optional left and right
		// columns.
		m_viewer.getControl().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		if (topControl != null) {
			// The top control gets its own row spanning every column of the viewer row.
			topControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, colspan, 1, true, false));
		}
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(colspan));
		return container;
	}

	/**
	 * Return a composite to add a column right of the viewer. null adds no column.
	 */
	protected Composite createRightControl(Composite container) {
		return null;
	}

	/**
	 * Return a composite to add a column left of the viewer. null adds no column.
	 */
	protected Composite createLeftControl(Composite container) {
		return null;
	}

	@Override
	protected void initializePart() {
		super.initializePart();
		// Runs after super.initializePart(). It does nothing when no filter control was created.
		initializeFilterControl();
	}

	protected void initializeFilterControl() {
		FieldViewerFilterControl fvfc = getViewerFilterControl();
		if (fvfc != null) {
			fvfc.initialize(getTableViewer(), getFields());
		}
	}

	/**
	 * @return the table viewer object
	 */
	public FieldTableViewer getTableViewer() {
		// The cast holds only while createViewer returns a FieldTableViewer. An override returning
		// another viewer fails here with ClassCastException.
		return (FieldTableViewer) getViewer();
	}

	/**
	 * Gets the viewer object from the section part.
	 *
	 * @return the viewer
	 */
	@Override
	public Viewer getViewer() {
		return m_viewer;
	}

	/**
	 * Creates the top control composite, in this case the filter control. Override for other or
	 * additional controls.
	 *
	 * @param container
	 *            parent composite
	 * @return composite displaying the filter control
	 */
	protected Composite createTopControl(Composite container) {
		// Also keeps the control for getViewerFilterControl. An override that skips this leaves
		// the getter returning null and the filter uninitialized.
		m_fieldViewerFilterControl = createViewerFilterControl(container);
		return m_fieldViewerFilterControl;
	}

	/**
	 * Create the {@link FieldViewerFilterControl} used in this table view.
	 *
	 * @param container
	 *            container to render the control in
	 * @return Always {@code FieldViewerFilterControl}
	 */
	protected FieldViewerFilterControl createViewerFilterControl(Composite container) {
		// The boolean is true only when the section has more than one field.
		return new FieldViewerFilterControl(container, getFormToolkit(), getFields().length > 1);
	}

	/**
	 * Get the FieldViewerFilterControl, which is the top composite of the section.
	 *
	 * @return the {@code FieldViewerFilterControl} or {@code null}
	 */
	public FieldViewerFilterControl getViewerFilterControl() {
		return m_fieldViewerFilterControl;
	}

	/**
	 * Selects the first element in this view.
	 */
	public void selectFirstElement() {
		Object[] allelements = getTableViewer().getAllElements();
		if (allelements != null && allelements.length > 0) {
			// Elements are cast to Row, so the viewer content must consist of Row objects. The
			// managed form is notified explicitly so other parts of the form see the selection.
			IStructuredSelection selection = new StructuredRowSelection((Row) allelements[0], getFields());
			getViewer().setSelection(selection, true);
			getManagedForm().fireSelectionChanged(this, selection);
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
		getTableViewer().setComparator(new FieldViewerComparator(getTableViewer(), field, ascendingOrder));
	}

	/**
	 * Creates the table viewer.
	 *
	 * @param parent
	 *            the parent composite.
	 * @return the new table viewer instance
	 */
	@Override
	protected Viewer createViewer(Composite parent) {
		// SWT.VIRTUAL creates table items lazily. With hash lookup on, elements need consistent
		// equals and hashCode.
		final Table table = getFormToolkit().createTable(parent,
				SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.VIRTUAL);
		FieldTableViewer tableViewer = new FieldTableViewer(table, getFields());
		tableViewer.setUseHashlookup(true);
		return tableViewer;
	}
}

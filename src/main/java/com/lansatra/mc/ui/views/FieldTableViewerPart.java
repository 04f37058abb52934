/*
 * Concrete field viewer part that shows its data in a multi-select, virtual, bordered SWT table.
 * The table is wrapped in a FieldTableViewer built over the part's field instances, and
 * setSortColumn installs a comparator for one field and direction.
 */
package com.lansatra.mc.ui.views;

import com.lansatra.mc.ui.fields.FieldTableViewer;
import com.lansatra.mc.ui.fields.FieldViewerComparator;
import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class FieldTableViewerPart extends FieldViewerPart {

	public FieldTableViewerPart(Field[] fieldPrototypes, String viewerIdentifier, IDialogSettings settings) {
		super(fieldPrototypes, viewerIdentifier, settings);
	}

	/**
	 * Relies on the viewer made by createViewer being a TableViewer.
	 */
	protected final TableViewer getTableViewer() {
		return (TableViewer) getViewer();
	}

	public void setSortColumn(Field field, boolean ascendingOrder) {
		// Each call replaces any earlier comparator, so only one sort field applies at a time.
		getTableViewer().setComparator(new FieldViewerComparator(getTableViewer(), field, ascendingOrder));
	}

	@Override
	public Viewer createViewer(Composite parent) {
		Table table = new Table(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.VIRTUAL | SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL);
		FieldTableViewer tableViewer = new FieldTableViewer(table, getFields());
		// Hash lookup speeds element-to-item lookups, which helps when the virtual table holds
		// many rows.
		tableViewer.setUseHashlookup(true);
		return tableViewer;
	}
}

/*
 * Abstract field viewer part that shows its data in a multi-select SWT tree through a
 * FieldTreeViewer over the part's field instances. Subclasses supply the rest, and setSortColumn
 * installs a comparator for one field and direction.
 */
package com.lansatra.mc.ui.views;

import com.lansatra.mc.ui.fields.FieldTreeViewer;
import com.lansatra.mc.ui.fields.FieldViewerComparator;
import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public abstract class FieldTreeViewerPart extends FieldViewerPart {

	public FieldTreeViewerPart(Field[] fieldPrototypes, String viewerIdentifier, IDialogSettings settings) {
		super(fieldPrototypes, viewerIdentifier, settings);
	}

	/**
	 * Relies on the viewer made by createViewer being a TreeViewer.
	 */
	protected final TreeViewer getTreeViewer() {
		return (TreeViewer) getViewer();
	}

	public void setSortColumn(Field field, boolean ascendingOrder) {
		// Each call replaces any earlier comparator, so only one sort field applies at a time.
		getTreeViewer().setComparator(new FieldViewerComparator(getTreeViewer(), field, ascendingOrder));
	}

	@Override
	public Viewer createViewer(Composite parent) {
		// Unlike the table variant, the tree is not virtual and has no border style.
		Tree tree = new Tree(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		FieldTreeViewer treeViewer = new FieldTreeViewer(tree, getFields());
		treeViewer.setUseHashlookup(true);
		return treeViewer;
	}
}

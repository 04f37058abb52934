package com.lansatra.mc.ui.model.fields;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * A row selection in a structured row viewer. Used for rows represented in a tree-viewer and used
 * in flattened form (non-hierarchically). Extends the IStructuredSelection with some flattening
 * support.
 */
public interface IStructuredRowSelection extends IStructuredSelection {

	/**
	 * Gets the first selected element as a row.
	 * 
	 * @return the first element of the selection as a row
	 */
	public Row getFirstRowElement();

	/**
	 * Returns an iterator on the selected rows, flattened (non-hierarchical).
	 * 
	 * @return an iterator on the selected rows
	 */
	public Iterator<?> rowIterator();

	/**
	 * Returns a list of the selected rows, flattened (non-hierarchical).
	 * 
	 * @return a list of the selected rows
	 */
	public List<?> toRowList();

	/**
	 * Returns an array of the selected rows, flattened (non-hierarchical).
	 * 
	 * @return an array of the selected rows
	 */
	public Object[] toRowArray();

	/**
	 * Get an array of the fields used by this particular selection. It can served both as a cache,
	 * a fixed selection of fields or as a way to audit input data and throw away incoming selection
	 * elements that does not contain one of the specified fields.
	 * 
	 * @return an array of the fields
	 */
	public Field[] getFields();
}

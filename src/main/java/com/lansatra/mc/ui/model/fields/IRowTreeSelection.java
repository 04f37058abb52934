package com.lansatra.mc.ui.model.fields;

import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;

/**
 * Structured row tree selection interface. Used for rows represented in a tree-viewer and still
 * used in a non hierarchical way.
 */
public interface IRowTreeSelection extends ITreeSelection, IStructuredRowSelection {
	/**
	 * Get the tree paths for selected rows.
	 * 
	 * @return a treepath array
	 */
	public TreePath[] getRowPaths();

	/**
	 * Get the tree paths for selected rows that matches the specified data element. Used when the
	 * tree paths are needed for a certain data element. Typically several paths will be present in
	 * a tree table/tree viewer for the same data element.
	 * 
	 * @param element
	 *            a selected data element
	 * @return a treepath array
	 */
	public TreePath[] getRowPathsFor(Object element);
}

/*
 * Keeps two parallel JFace TreeSelections built from the same Row paths: one over paths whose
 * segments are the wrapped elements, and one over the Row paths themselves. The plain selection
 * methods answer from the element view. The row methods answer from the Row view, and getFields
 * returns the fields passed in with the paths.
 */
package com.lansatra.mc.ui.model.fields;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;

/**
 * Tree selection of {@link Row} paths that exposes both the rows and the elements they wrap.
 */
public class RowTreeSelection implements IRowTreeSelection {

	private final TreeSelection m_treeSelection;
	private final TreeSelection m_rowTreeSelection;
	private final Field[] m_fields;

	/**
	 * Each path segment must be a Row; otherwise, building the element paths throws
	 * ClassCastException.
	 */
	public RowTreeSelection(TreePath[] rowPaths, IElementComparer elementComparer, Field[] fields) {
		m_treeSelection = new TreeSelection(createRowFreePaths(rowPaths), elementComparer);
		// The same comparer serves both views, so it compares elements in one and Row objects in
		// the other.
		m_rowTreeSelection = new TreeSelection(rowPaths, elementComparer);
		m_fields = fields;
	}

	static TreePath[] createRowFreePaths(TreePath[] rowPaths) {
		TreePath[] path = new TreePath[rowPaths.length];
		for (int n = 0; n < rowPaths.length; n++) {
			path[n] = new TreePath(createRowFreeSegment(rowPaths[n]));
		}
		return path;
	}

	/**
	 * Keeps segment order and count, so element path n mirrors row path n segment for segment.
	 */
	private static Object[] createRowFreeSegment(TreePath treePath) {
		Object[] segments = new Object[treePath.getSegmentCount()];
		for (int n = 0, c = treePath.getSegmentCount(); n < c; n++) {
			segments[n] = ((Row) treePath.getSegment(n)).getElement();
		}
		return segments;
	}

	public TreePath[] getPaths() {
		return m_treeSelection.getPaths();
	}

	/**
	 * Looks up by wrapped element, not by Row; getRowPathsFor is the Row counterpart.
	 */
	public TreePath[] getPathsFor(Object element) {
		return m_treeSelection.getPathsFor(element);
	}

	@Override
	public Object getFirstElement() {
		return m_treeSelection.getFirstElement();
	}

	@Override
	public Iterator<?> iterator() {
		return m_treeSelection.iterator();
	}

	public int size() {
		return m_treeSelection.size();
	}

	public Object[] toArray() {
		return m_treeSelection.toArray();
	}

	public List<?> toList() {
		return m_treeSelection.toList();
	}

	@Override
	public boolean isEmpty() {
		return m_treeSelection.isEmpty();
	}

	@Override
	public Field[] getFields() {
		return m_fields;
	}

	@Override
	public Row getFirstRowElement() {
		return (Row) m_rowTreeSelection.getFirstElement();
	}

	@Override
	public Iterator<?> rowIterator() {
		return m_rowTreeSelection.iterator();
	}

	@Override
	public Object[] toRowArray() {
		return m_rowTreeSelection.toArray();
	}

	@Override
	public List<?> toRowList() {
		return m_rowTreeSelection.toList();
	}

	@Override
	public TreePath[] getRowPaths() {
		return m_rowTreeSelection.getPaths();
	}

	@Override
	public TreePath[] getRowPathsFor(Object element) {
		return m_rowTreeSelection.getPathsFor(element);
	}

}

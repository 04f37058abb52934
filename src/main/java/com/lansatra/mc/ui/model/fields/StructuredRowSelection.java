package com.lansatra.mc.ui.model.fields;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Structured selection that keeps both a rows and non-rows concept.
 */
public class StructuredRowSelection implements IStructuredSelection, IStructuredRowSelection {
	private final StructuredSelection m_selection;
	private final StructuredSelection m_rowSelection;
	private final Field[] m_fields;

	/**
	 * Class constructor.
	 * 
	 * @param rowElements
	 *            rows constituting this selection
	 * @param fields
	 *            fields represented by this row selection. Field ordering
	 *            aligned with the alignment of your rows.
	 */
	public StructuredRowSelection(Row[] rowElements, Field[] fields) {
		// Two parallel selections are kept: the rows themselves and, at the same index, each row's
		// element.
		m_rowSelection = new StructuredSelection(rowElements);
		Object[] tmp = new Object[rowElements.length];
		for (int i = 0; i < rowElements.length; i++) {
			tmp[i] = rowElements[i].getElement();
		}
		m_selection = new StructuredSelection(tmp);
		// The array is stored as given, and getFields returns this same array.
		m_fields = fields;
	}

	/**
	 * Class constructor.
	 * 
	 * @param rowElement
	 *            a row constituting this selection
	 * @param fields
	 *            fields represented by this row selection. Field ordering
	 *            aligned with the alignment of your row.
	 */
	public StructuredRowSelection(Row rowElement, Field[] fields) {
		this(new Row[] {rowElement}, fields);
	}

	/**
	 * Class constructor.
	 * 
	 * @param rowElements
	 *            rows constituting this selection
	 * @param fields
	 *            fields represented by this row selection. Field ordering
	 *            aligned with the alignment of your rows.
	 */
	public StructuredRowSelection(List<Row> rowElements, Field[] fields) {
		this(rowElements.toArray(new Row[rowElements.size()]), fields);
	}

	/**
	 * The IStructuredSelection methods expose the row elements, not the Row objects, so ordinary
	 * selection listeners see plain elements.
	 */
	public Object getFirstElement() {
		return m_selection.getFirstElement();
	}

	public Iterator<?> iterator() {
		return m_selection.iterator();
	}

	public Object[] toArray() {
		return m_selection.toArray();
	}

	public List<?> toList() {
		return m_selection.toList();
	}

	/**
	 * The row accessors expose the Row objects; a selection built from no rows returns null here.
	 */
	public Row getFirstRowElement() {
		return (Row) m_rowSelection.getFirstElement();
	}

	public Iterator<?> rowIterator() {
		return m_rowSelection.iterator();
	}

	public Object[] toRowArray() {
		return m_rowSelection.toArray();
	}

	public List<?> toRowList() {
		return m_rowSelection.toList();
	}

	public int size() {
		return m_selection.size();
	}

	public boolean isEmpty() {
		return m_selection.isEmpty();
	}

	/**
	 * Equality and hash code depend only on the rows; fields are ignored, so two selections of the
	 * same rows with different fields are equal.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof StructuredRowSelection)) {
			return false;
		}
		return m_rowSelection.equals(((StructuredRowSelection) object).m_rowSelection);
	}

	public int hashCode() {
		return m_rowSelection.hashCode();
	}

	@Override
	public String toString() {
		// A non-empty selection prints its elements, not its rows.
		return isEmpty() ? JFaceResources.getString("<empty_selection>") //$NON-NLS-1$
				: m_selection.toList().toString();
	}

	public Field[] getFields() {
		return m_fields;
	}
}

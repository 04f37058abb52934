/*
 * Makes table columns sortable by installing a new TableColumnSorter on the viewer each time a
 * managed column header is clicked. addColumn attaches a SortChangeListener only to a column that
 * has no Selection listener yet. Each listener remembers the sorter it last installed and reverses
 * the direction when that sorter is still active. The sorter compares the chosen column's label
 * text, numerically when both texts parse as integers and otherwise through the inherited
 * ViewerSorter comparison.
 */
package com.lansatra.mc.ui;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Installs a column sorter on the table viewer when a managed column is
 * selected.
 */
public class TableColumnSortManager {
	private final TableViewer m_tableViewer;

	public TableColumnSortManager(TableViewer tableViewer) {
		this.m_tableViewer = tableViewer;
	}

	/**
	 * Add table column to be managed by sorting manager.
	 * 
	 * @param tableColumn
	 *            column to be updated
	 * @param labelProviderIndex
	 *            index of the column for label provider
	 * @param firstSortOrderAscending
	 *            if sort order ascending first (when user clicks the first
	 *            time)
	 */
	public void addColumn(TableColumn tableColumn, int labelProviderIndex, boolean firstSortOrderAscending) {
		// The isListening check also skips any column that already has some other Selection
		// listener, and adding the same column again is a no-op.
		if (tableColumn != null && !tableColumn.isDisposed() && !tableColumn.isListening(SWT.Selection)) {
			tableColumn.addListener(SWT.Selection, new SortChangeListener(labelProviderIndex,
					firstSortOrderAscending));
		}
	}

	class SortChangeListener implements Listener {

		private final int m_labelProviderIndex;
		private final boolean m_firstSortOrderAscending;
		private TableColumnSorter m_lastSorter;

		public SortChangeListener(int labelProviderIndex, boolean firstSortOrderAscending) {
			this.m_labelProviderIndex = labelProviderIndex;
			this.m_firstSortOrderAscending = firstSortOrderAscending;
		}

		public void handleEvent(Event event) {
			if (m_tableViewer != null) {
				boolean sortOrder = m_firstSortOrderAscending;
				// Identity check: the direction flips only if this column's own last sorter is
				// still installed. Example: ascending first, clicks go ascending, then descending;
				// after another column is sorted, the next click starts ascending again.
				if (m_lastSorter == m_tableViewer.getSorter() && m_lastSorter != null) {
					sortOrder = !m_lastSorter.isSortingAscending();
				}
				m_lastSorter = new TableColumnSorter(m_labelProviderIndex, sortOrder);
				m_tableViewer.setSorter(m_lastSorter);
			} else {
				// With no viewer, the click only logs to standard error and no sorting happens.
				System.err.println("Sort manager is missing viewer.");
			}
		}
	}

	static class TableColumnSorter extends ViewerSorter {

		private final boolean m_sortOrderAscending;
		private final int m_columnIndex;

		/**
		 * @param columnIndex
		 *            index of the column to be sorted
		 * @param sortOrderAscending
		 *            if ascending sort order
		 */
		public TableColumnSorter(int columnIndex, boolean sortOrderAscending) {
			this.m_columnIndex = columnIndex;
			this.m_sortOrderAscending = sortOrderAscending;
		}

		public int compare(Viewer viewer, final Object e1, final Object e2) {
			if (viewer instanceof TableViewer) {
				TableViewer tableViewer = (TableViewer) viewer;
				IBaseLabelProvider ibp = tableViewer.getLabelProvider();
				if (ibp instanceof ITableLabelProvider) {
					ITableLabelProvider itlp = (ITableLabelProvider) ibp;
					String stringElement1 = itlp.getColumnText(e1, m_columnIndex);
					String stringElement2 = itlp.getColumnText(e2, m_columnIndex);
					Integer value1 = getInteger(stringElement1);
					Integer value2 = getInteger(stringElement2);
					// Example: "10" vs "9" gives Integer.compare(10, 9) = 1, so 10 sorts after 9
					// ascending and before it descending, unlike a text order that puts "10"
					// first.
					if (value1 != null && value2 != null) {
						return (m_sortOrderAscending ? 1 : -1) * Integer.compare(value1.intValue(), value2.intValue());
					} else if (stringElement1 != null && stringElement2 != null) {
						// If either text is null, neither branch applies and the inherited
						// comparison runs unreversed, whatever the direction.
						return compareWithSortOrder(viewer, e1, e2);
					}
				}
			}
			return super.compare(viewer, e1, e2);
		}
		
		boolean isSortingAscending() {
			return m_sortOrderAscending;
		}

		private int compareWithSortOrder(Viewer viewer, final Object e1, final Object e2) {
			if (m_sortOrderAscending) {
				return super.compare(viewer, e1, e2);
			}
			// Swapping the arguments reverses the inherited order for descending sorts without
			// negating its result.
			return super.compare(viewer, e2, e1);
		}

		private Integer getInteger(String stringValue) {
			Integer integerValue;
			try {
				// Any failure, including a null string or text such as "abc" or " 5", yields null
				// and so a non-numeric comparison.
				integerValue = new Integer(stringValue);
			} catch (Exception e) {
				integerValue = null;
			}
			return integerValue;
		}

		/**
		 * This is the same index passed to getColumnText in compare.
		 */
		public int getLabelProviderIndex() {
			return m_columnIndex;
		}

	}
}

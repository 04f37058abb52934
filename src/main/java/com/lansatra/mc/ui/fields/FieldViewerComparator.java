package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;

import java.util.Comparator;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Brings field comparison and UI together
 * 
 * * Sorts the viewer when the field column header is clicked
 * * Keeps track of sort direction
 * * Compares values in the column (using Field.compare)
 */
public class FieldViewerComparator extends ViewerComparator implements Listener {
	private static final String IS_LAST_SORT_ORDER_ASCENDING = "VIEWER_SORT_ORDER_ASCENDING"; //$NON-NLS-1$

	public static final String SET_SORT_ORDER_ASCENDING = "SET_SORT_ORDER_ASCENDING";
	
	public static final String SET_SORT_ORDER_DESCENDING = "SET_SORT_ORDER_DESCENDING";
	
	private final Field m_field;
	private final int m_rowIndex;

	// The last direction - descending or ascending order
	protected boolean m_sortOrderAscending;

	private final StructuredViewer m_viewer;

	private final Comparator<Object> m_comparator = new FieldComparator();

	private final class FieldComparator implements Comparator<Object> {
		@Override
		public final int compare(Object argA, Object argB) {
			if (argA instanceof Row && argB instanceof Row) {
				Object a = ((Row) argA).COLUMNS[m_rowIndex];
				Object b = ((Row) argB).COLUMNS[m_rowIndex];

				/**
				 * If one of the values is missing, it is ordered by
				 * getInvalidObjectsOrder; if both are missing they are
				 * considered to have the same rank.
				 */
				if (a == null || b == null) {
					return getInvalidObjectsOrder(a != null, b != null);
				}

				// The direction is passed to the field's comparison rather than applied here.
				return m_field.compare(a, b, m_sortOrderAscending);
			}

			// Only Row objects are expected
			UIPlugin
					.getDefault()
					.getLogger()
					.warning(
							"FieldViewerComparator should only sort Row objects. Got: " + argA + ", " + argB); //$NON-NLS-1$ //$NON-NLS-2$
			return getInvalidObjectsOrder(argA instanceof Row,
					argB instanceof Row);
		}

		private int getInvalidObjectsOrder(boolean aValid, boolean bValid) {
			int order = m_sortOrderAscending ? -1 : 1;
			// Worked example: ascending gives order -1, so a present a against a missing b returns
			// -1 and missing values sort last. Descending puts them first, and two missing values
			// return 0.
			return aValid ? order : (bValid ? -order : 0);
		}

	}

	public FieldViewerComparator(StructuredViewer viewer, Field field) {
		this(viewer, field, field.getSortOrderAscending());
	}

	public FieldViewerComparator(StructuredViewer viewer, Field field, boolean sortorderAscending) {
		m_viewer = viewer;
		m_field = field;
		// The column index is fixed here, and each Row's COLUMNS must have an entry at it.
		m_rowIndex = field.INDEX;
		setSortOrderAscending(sortorderAscending);
	}

	public void handleEvent(Event event) {
		// The current direction is read from the field, so toggling follows the last direction
		// stored there by any comparator of this field.
		setSortOrderAscending(!getSortOrderAscendng());
		m_viewer.setComparator(this);
	}

	private void setSortOrderAscending(boolean b) {
		m_sortOrderAscending = b;
		// The direction is stored on the field under a fixed key, shared by every comparator built
		// for it.
		m_field.setBoolean(IS_LAST_SORT_ORDER_ASCENDING, b);
	}

	public final int compare(Viewer viewer, Object e1, Object e2) {
		return this.m_comparator.compare(e1, e2);
	}

	public final Field getField() {
		return m_field;
	}

	public Comparator<Object> getComparator() {
		return m_comparator;
	}

	public final boolean getSortOrderAscendng() {
		// Defaults to descending when nothing has been stored.
		return m_field.getBoolean(IS_LAST_SORT_ORDER_ASCENDING, false);
	}
}

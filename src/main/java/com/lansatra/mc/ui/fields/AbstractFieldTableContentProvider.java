/*
 * Supplies rows on demand to a FieldTableViewer in lazy (virtual) mode. inputChanged stores the
 * viewer and wraps every input element in a Row through getElements, which calls the subclass
 * hooks getRowElements and getColumnObject. It keeps the full row array and an optional filtered
 * array; the viewer asks for one index at a time through updateElement and reads from whichever
 * array is current. Sorting, filtering and refreshing do nothing until inputChanged has set a
 * viewer.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.common.environment.OS;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.model.fields.Row;

import java.util.Arrays;
import java.util.Comparator;
import java.util.logging.Level;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.Viewer;

public abstract class AbstractFieldTableContentProvider implements ILazyContentProvider  {
	protected static final Object[] EMPTY_OBJECT_ARRAY = new Object[] {};
	private static final Row[] EMPTY_ROW_ARRAY = new Row[] {};
	/**
	 * Doubles as the loop counter in getElements, so a subclass can call getIndex from
	 * getColumnObject to learn which element is being converted.
	 */
	private int m_index = 0;
	private Object[] m_allRows = EMPTY_ROW_ARRAY;
	/**
	 * Null means no filter is active and the full array is shown.
	 */
	private Object[] m_filterRows = null;
	private FieldTableViewer m_viewer = null;
	/*
	 * Flag used to indicate if we are currently in the middle of a selection change
	 */
	private boolean m_select = false;

	/**
	 * Sorts both arrays in place so that the filtered view keeps the same order as the full one;
	 * it neither changes the item count nor asks the viewer to refresh.
	 */
	public void sort(Comparator comparator) {
		if (m_viewer != null && comparator != null) {
			Arrays.sort(m_allRows, comparator);
			if (m_filterRows != null) {
				Arrays.sort(m_filterRows, comparator);
			}
		}
	}
	
	public Object[] getCurrentElements() {
		if (m_filterRows != null) {
			return m_filterRows;
		} else {
			return m_allRows;
		}
	}
	
	public void filter(FieldFilter filter) {
		if (m_viewer != null) {
			if (filter != null && filter.hasValidFilter()) {
				// The filtered array replaces any previous filter result and is always taken from
				// the full row set, so filters do not stack.
				m_filterRows = filter.filter(m_viewer, new Object(), m_allRows);
				setItemCount(m_filterRows.length);
			} else {
				m_filterRows = null;
				setItemCount(m_allRows.length);
			}
		}		
	}
	
	public void updateItemCount() {
		if (m_viewer != null) {
			if (m_filterRows != null) {
				setItemCount(m_filterRows.length);
			} else {
				setItemCount(m_allRows.length);
			}
		}
	}
	
	/**
	 * Discards any filter but leaves the viewer's item count as it was; updateItemCount or filter
	 * brings the count in line with the new rows.
	 */
	public void refreshModel(Object input) {
		if (m_viewer != null) {
			m_allRows = getElements(input);
			m_filterRows = null;
		}
	}
	
	public void setSelect(boolean select) {
		m_select = select;
	}
	
	public void updateElement(int index) {
		// While a selection change is in progress the viewer's element requests are ignored and no
		// rows are replaced.
		if (m_select) {
			// We don't care, we're not changing anything.
			return;
		}
		if (m_viewer != null) {
			if (m_filterRows != null) {
				// Guards against the viewer asking for an index beyond the filtered rows, for
				// example when its item count is still larger than the filter result.
				if (index < m_filterRows.length) {
					m_viewer.replace(m_filterRows[index], index);
				}
			} else {
				m_viewer.replace(m_allRows[index], index);
			}
		}
	}
	
	/**
	 * Returns an empty array when getRowElements returns null or throws; the Throwable is logged
	 * rather than passed to the viewer.
	 */
	public final Object[] getElements(Object inputElement) {
		 Row[] newRows = EMPTY_ROW_ARRAY;
		 try {
			 Object[] elements = getRowElements(inputElement);
			 if (elements != null) {
				 newRows = new Row[elements.length];
				 for (m_index = 0; m_index < elements.length; ++m_index) {
					 newRows[m_index] = new Row(elements[m_index],
							 getColumnObject(elements[m_index]));
				 }
			 }
		 } catch (Throwable e) {
			 UIPlugin.getDefault().getLogger().log(Level.SEVERE, "Exception in ContentProvider Class" + getClass().getName(), e); //$NON-NLS-1$
		 }
		 
		 return newRows;
	}
	
	public abstract Object[] getRowElements(Object inputElement);
	
	public abstract Object[] getColumnObject(Object element);


	public int getIndex() {
		return m_index;
	}
	
	public void dispose() {
		m_allRows = null;
		m_filterRows = null;
		m_viewer = null;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Assumes the viewer is a FieldTableViewer, since the cast fails for any other viewer; a
		// null input gives an empty row array.
		m_viewer = (FieldTableViewer)viewer;
		if (newInput != null) {
			m_allRows = getElements(newInput);
		} else {
			m_allRows = EMPTY_ROW_ARRAY;
		}
		if (m_viewer != null) {
			setItemCount(m_allRows.length);
		}
	}

	private void setItemCount(int itemCount) {
        // On GTK the count is first set to 0 so that setting the real count re-renders the whole
        // table.
        if (OS.couldBeUsingGTK()) {
            // On GTK, reset the item count to 0 first so the table is fully re-rendered.
            m_viewer.setItemCount(0);
        }
        m_viewer.setItemCount(itemCount);
    }
	
	protected FieldTableViewer getViewer() {
		return m_viewer;
	}
}

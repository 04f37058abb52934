/*
 * Shows an array of Field objects as columns of an SWT table whose rows come from an
 * AbstractFieldTableContentProvider. Sorting and filtering are not done by JFace: setComparator,
 * filter and refresh pass them to the content provider inside runWithPreservedSelection, then call
 * internalRefresh to redraw, so the selected rows are reselected after reordering. The column set
 * follows field visibility: field listeners and label provider changes call refreshLayout(true),
 * which disposes and recreates one column per visible field, while width changes only relayout the
 * column weights. The m_noRefresh flag keeps refreshLayout from running inside itself.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.common.environment.OS;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.handlers.CopySelectionHandler;
import com.lansatra.mc.ui.handlers.InFocusHandlerActivator;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.IFieldListener;
import com.lansatra.mc.ui.model.fields.IStructuredRowSelection;
import com.lansatra.mc.ui.model.fields.NumberField;
import com.lansatra.mc.ui.model.fields.Row;
import com.lansatra.mc.ui.model.fields.StructuredRowSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

public class FieldTableViewer extends TableViewer {

	/**
	 * Listener which does a refresh of the layout only when the width of the
	 * tables client area has changed. The purpose is to avoid refresh on each
	 * and every col resize, rather only when needed
	 */
	public class ResizeListener implements ControlListener {
		/**
		 * Starts at Integer.MIN_VALUE so the first resize always differs and triggers a layout.
		 */
		private int m_lastWidth = Integer.MIN_VALUE;

		@Override
		public void controlMoved(ControlEvent e) {
		}

		@Override
		public void controlResized(ControlEvent e) {
			Table t = (Table) e.getSource();
			int width = t.getClientArea().width;
			if (width != m_lastWidth) {
				if (!isBusy()) {
					refreshLayout(false);
					// Stored only after a layout has run, so a resize skipped while the viewer was
					// busy is retried on the next event even at the same width.
					m_lastWidth = width;
				}
			}
		}

	}

	protected final Field[] m_fields;
	/**
	 * Re-entry guard for refreshLayout; set for the duration of a rebuild or relayout.
	 */
	protected boolean m_noRefresh = false;
	/**
	 * Kept so refresh can sort again with the same comparator and updateSortColumnVisibility can
	 * mark the header.
	 */
	protected FieldViewerComparator m_lastSorter;

	/**
	 * Kept locally and read only by getFieldFilter; filtering is applied through the content
	 * provider, not by the viewer.
	 */
	private ViewerFilter[] m_filters;

	private ResourceManager rsrcManager;
	private PieFieldViewer m_pieFieldViewer = null;

	public static FieldTableViewer createWithStandardTable(Composite parent,
			Field[] fields) {
		// VIRTUAL means rows are created on demand from the item count that addColumns and the
		// content provider set.
		Table table = new Table(parent, SWT.VIRTUAL | SWT.FULL_SELECTION
				| SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		return new FieldTableViewer(table, fields);
	}

	public FieldTableViewer(Table table, Field[] fields) {
		this(table, fields, new FieldLabelProvider(fields,
				new CommonLabelProvider()));
	}

	public FieldTableViewer(Table table, Field[] fields,
			IBaseLabelProvider labelProvider) {
		super(table);
		assert (fields != null);
		setFilters(new ViewerFilter[] { new FieldFilter() });
		// Must be assigned before setLabelProvider below, which rebuilds the columns by iterating
		// m_fields.
		m_fields = fields;
		// Headers must be visible before setLabelProvider, or a one-field viewer counts as a
		// single-column tree and the first column build is skipped.
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		setLabelProvider(labelProvider);
		ColumnViewerToolTipSupport.enableFor(this);
		table.addControlListener(new ResizeListener());
		IHandler copyhandler = new CopySelectionHandler(this);
		InFocusHandlerActivator.install(table, ActionFactory.COPY.getCommandId(),
				copyhandler);
		hookVisibilityListeners();
	}
	
	@Override
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		super.setLabelProvider(labelProvider);
		// A new label provider may be a cell label provider factory, so the columns are recreated
		// to pick up per-column providers.
		refreshLayout(true);
	}

	public void setFilters(ViewerFilter[] filters) {
		m_filters = filters;
	}

	public ViewerFilter[] getFilters() {
		return m_filters;
	}

	protected void hookVisibilityListeners() {
		// Refresh Column layout when needed, e.g when visibility has changed
		class RefreshColumnVisibilityListener implements IFieldListener {
			public void changed(Field f, Object property) {
				if ("visibility.change".equals(property) //$NON-NLS-1$
						&& !getTable().isDisposed()) {
					refreshLayout(true);
				}
				if ("content.change".equals(property) //$NON-NLS-1$
						&& !getTable().isDisposed()) {
					// Passes Boolean true as the element to refresh, so the model is reloaded,
					// sorted, filtered and redrawn with the selection kept.
					refresh(true);
				}
				// Setting sort order for last column
				if ("SET_SORT_ORDER_ASCENDING".equals(property)) { //$NON-NLS-1$
					// The sort-order events do not check for disposal, unlike the two events
					// above.
					setComparator(new FieldViewerComparator(
							FieldTableViewer.this, f, true));
				}
				if ("SET_SORT_ORDER_DESCENDING".equals(property)) { //$NON-NLS-1$
					setComparator(new FieldViewerComparator(
							FieldTableViewer.this, f,
							false));
				}
			}
		}
		RefreshColumnVisibilityListener listener = new RefreshColumnVisibilityListener();
		for (Field f : m_fields) {
			f.addListener(listener);
		}
	}

	/**
	 * @return The FieldContentProvider if possible, otherwise null.
	 */
	public AbstractFieldTableContentProvider getFieldContentProvider() {
		if (getContentProvider() instanceof AbstractFieldTableContentProvider) {
			return (AbstractFieldTableContentProvider) getContentProvider();
		} else {
			return null;
		}
	}

	@Override
	public ISelection getSelection() {
		Control control = getControl();
		if (control != null && !control.isDisposed()) {
			// Assumes every selected widget item holds a Row; the rows are paired with the field
			// array so consumers can read cell values.
			List<Row> list = (List<Row>) getSelectionFromWidget();
			return new StructuredRowSelection(list, getFields());
		} else {
			return new StructuredRowSelection(new Row[0], getFields());
		}

	}

	/**
	 * Runs a runnable with a preserved selection. Intended usage is to be
	 * called from methods that do modification to the tables content, but later
	 * wants to restore the selection to approximately the original row. Do not
	 * use this method to implement automatic selection of content, this is bad
	 * style.
	 * 
	 * @param runnable
	 */
	public void runWithPreservedSelection(Runnable runnable) {
		// Without a field content provider the runnable is not run at all, so setComparator,
		// filter and refresh then do nothing.
		if (getFieldContentProvider() != null) {
			IStructuredSelection selection = (IStructuredSelection) getSelection();
			runnable.run();
			if (!selection.isEmpty() && selection instanceof IStructuredRowSelection) {
				StructuredRowSelection rs = (StructuredRowSelection) selection;
				// Rows are looked up again by identity in the reordered list; rows that were
				// filtered out are dropped from the restored selection. This sets the widget
				// selection directly rather than through the viewer.
				getTable().setSelection(getIndices(rs.toRowList()));
			}
		}
	}

	public void setComparator(final ViewerComparator sorter) {
		runWithPreservedSelection(new Runnable() {
			public void run() {
				// Comparators of any other type are ignored and never reach the superclass,
				// because sorting is done by the content provider.
				if (sorter instanceof FieldViewerComparator) {
					m_lastSorter = (FieldViewerComparator) sorter;
					getFieldContentProvider().sort(
							m_lastSorter.getComparator());
					//
					// Force Linux to update data in content cache
					//
					if (OS.couldBeUsingGTK()) {
						getFieldContentProvider().updateItemCount();
					}
					if (m_pieFieldViewer != null) {
						// Keeps the pie chart showing the field the table is sorted by.
						m_pieFieldViewer
								.setDataField(((FieldViewerComparator) sorter)
										.getField());
					}

					internalRefresh();
				}
			}
		});
	}

	private void ensureRowHeight() {
		if (OS.couldBeUsingGTK()) {
			// Force Linux to update row height for labels with/without children
			Table table = getTable();
			// Setting the same font again makes GTK recompute row heights.
			table.setFont(table.getFont());
		}
	}

	public void hookPieFieldViewer(PieFieldViewer pieFieldViewer) {
		m_pieFieldViewer = pieFieldViewer;

	}

	public void filter() {
		runWithPreservedSelection(new Runnable() {
			public void run() {
				getFieldContentProvider().filter(getFieldFilter());
				internalRefresh();
			}
		});
	}

	public void internalRefresh() {
		// Skipped when there are no rows or no visible fields, since getVisibleRowCount returns 0
		// in both cases.
		if (getVisibleRowCount() != 0) {
			internalRefresh(getRoot());
		}
		if (m_pieFieldViewer != null) {
			m_pieFieldViewer.refresh();
		}
		ensureRowHeight();
		updateSortColumnVisibility();

		// Force Linux to update data in Swt table
		if (OS.couldBeUsingGTK()) {
			getTable().setTopIndex(0);
			refreshLayout(false);
		}
	}

	public void updateSortColumnVisibility() {
		if (m_lastSorter != null && m_lastSorter.getField() != null) {
			// Column index equals the sorted field's position among visible fields, matching the
			// creation order in addColumns. Example: A visible, B hidden, C visible, sorted by C
			// gives index 1. If the sorted field is hidden, no sort column is set here.
			int index = 0;
			for (Field f : m_fields) {
				if (f.isVisible()) {
					if (f.equals(m_lastSorter.getField())) {
						if (index < getTable().getColumnCount()) {
							TableColumn col = getTable().getColumn(index);
							if (col != null && !col.isDisposed()) {
								getTable().setSortColumn(col);
								getTable()
										.setSortDirection(
												m_lastSorter
														.m_sortOrderAscending ? SWT.UP
														: SWT.DOWN);
							}
							// Stops at the first match even when the column was disposed.
							return;
						}
					}
					index++;
				}
			}
		}
	}

	public void refresh(final Object element) {
		runWithPreservedSelection(new Runnable() {
			public void run() {
				// Order matters: reload, sort again with the last comparator, apply the field
				// filter, then set the item count of the virtual table before redrawing.
				getFieldContentProvider().refreshModel(element);
				if (m_lastSorter != null) {
					getFieldContentProvider().sort(
							m_lastSorter.getComparator());
				}
				getFieldContentProvider().filter(getFieldFilter());
				getFieldContentProvider().updateItemCount();
				internalRefresh();
			}

		});
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		super.inputChanged(input, oldInput);
		for (Field f : m_fields) {
			// Each field receives the new input so it can evaluate its values against it.
			f.setInput(getInput());
		}
	}

	// Field Area handling
	public Field[] getFields() {
		return m_fields;
	}

	public FieldFilter getFieldFilter() {
		ViewerFilter[] filters = getFilters();
		// Returns the first FieldFilter, or null when there is none; the array is expected to be
		// non-null, as the constructor sets it.
		for (ViewerFilter filter : filters) {
			if (filter instanceof FieldFilter) {
				return (FieldFilter) filter;
			}
		}
		return null;
	}

	public int getVisibleFieldCount() {
		int col = 0;
		for (Field f : m_fields) {
			col += f.isVisible() ? 1 : 0;
		}
		return col;
	}

	public int[] getIndices(List<?> list) {
		// The set removes duplicates and gives fast lookup; results come out in ascending table
		// order. Example: selecting rows at positions 1, 5 and 9 when row 9 has been filtered out
		// finds 2 of 3, and the array is cut to length 2.
		HashSet<Object> s = new HashSet<Object>(list);
		int[] indices = new int[s.size()];
		Object[] all = getAllElements();
		int found = 0;
		for (int n = 0; n < all.length; n++) {
			if (s.contains(all[n])) {
				indices[found++] = n;
			}
		}
		if (found < indices.length) {
			// Seems like the selection was outside the filter
			System.arraycopy(indices, 0, indices = new int[found], 0, found);
		}
		return indices;
	}

	private boolean isSingleColumnTree() {
		// Hack in order to provide tree behavior w/o customizing all clients of
		// this class.
		// Regard widget as a tree, if it is one field and tree column not
		// visible.
		if ((m_fields.length == 1) && (!getTable().getHeaderVisible())) {
			return true;
		}
		return false;
	}

	public void refreshLayout(boolean rebuild) {
		// Nested calls, including one from the resize listener while a layout runs, return at
		// once.
		if (!m_noRefresh && !isSingleColumnTree()) {
			m_noRefresh = true;
			try {
				if (rebuild) {
					rebuildTable();
					// The full refresh is deferred to the UI event loop; the table may be disposed
					// by then, hence the check.
					getTable().getDisplay().asyncExec(new Runnable() {
						public void run() {
							if(!getTable().isDisposed()) {
								internalRefresh();
							}
						}
					});
				} else {
					layoutColumns();
				}
			} finally {
				m_noRefresh = false;
			}
		}
	}

	private void rebuildTable() {
		try {
			// Redraw stays off while columns are replaced; the finally block turns it back on even
			// after a failure, ignoring an SWTException if the table is already gone.
			getTable().setRedraw(false);
			destroyColumns();
			addColumns();
			layoutColumns();
		} catch (Exception e) {
			UIPlugin.getDefault()
					.getLogger()
					.log(Level.SEVERE,
							"Could not refresh table column layout", e);
		} finally {
			try {
				getTable().setRedraw(true);
			} catch (SWTException swte) {
				// Fail to enable redraw. Widget disposed?
			}
		}
	}

	private void destroyColumns() {
		// remove all columns
		for (int i = getTable().getColumnCount() - 1; i >= 0; i--) {
			// Disposed from the last column back so the indexes still to be visited stay valid.
			getTable().getColumn(i).dispose();
		}
	}

	/**
	 * Sets proportional width on all visible columns
	 */
	private void layoutColumns() {
		TableLayout layout = new TableLayout();
		for (Field f : m_fields) {
			if (f.isVisible()) {
				// Each visible field gets its weight and minimum width, in the same order as
				// addColumns creates columns.
				layout.addColumnData(new ColumnWeightData(f.getWidthWeight(), f
						.getMinWidth(), true));
			}
		}
		// Add dummy for hidden last resize column
		layout.addColumnData(new ColumnPixelData(20, true));
		getTable().setLayout(layout);
		getTable().layout();
	}

	private int getVisibleRowCount() {
		if (getVisibleFieldCount() != 0) {
			Object[] elements = getAllElements();
			if (elements != null) {
				return elements.length;
			}
		}
		return 0;
	}

	private void addColumns() {
		// The item count is set before the columns so the virtual table knows how many rows to ask
		// for.
		setItemCount(getVisibleRowCount());
		IBaseLabelProvider tableLP = getLabelProvider();
		IFieldCellLabelProviderFactory factory = (tableLP instanceof IFieldCellLabelProviderFactory) ? (IFieldCellLabelProviderFactory) tableLP
				: null;

		// add a column for every field
		for (Field f : m_fields) {
			if (f.isVisible()) {
				// NumberField values are right-aligned.
				int swtStyle = f instanceof NumberField ? SWT.RIGHT : SWT.NONE;
				TableColumn col;
				// With a factory, each column gets its own cell label provider sharing this
				// viewer's resource manager; otherwise the table-level label provider handles all
				// columns.
				if (factory != null) {
					TableViewerColumn viewerColumn = new TableViewerColumn(
							this, swtStyle);
					viewerColumn
							.setLabelProvider(factory
									.createCellLabelProvider(f,
											getResourceManager()));
					col = viewerColumn.getColumn();
				} else {
					col = new TableColumn(getTable(), swtStyle);
				}
				col.setText(f.getName());
				col.setMoveable(true);
				// A new comparator for this field listens to header clicks.
				col.addListener(SWT.Selection, new FieldViewerComparator(this,
						f));
				col.setToolTipText(f.getDescription());
			}
		}
	}

	public Object[] getAllElements() {
		if (getFieldContentProvider() != null) {
			return getFieldContentProvider().getCurrentElements();
		} else {
			// An empty array when there is no field content provider, so callers never get null.
			return new Row[0];
		}
	}

	@Override
	protected Widget doFindItem(Object element) {
		// Items hold Row wrappers, so the match is on the wrapped element using the viewer's
		// equals. Items whose data is not a Row, such as virtual items not yet filled, are
		// skipped.
		for (Item item : doGetItems()) {
			Object data = item.getData();
			if (data instanceof Row) {
				if (equals(((Row) data).getElement(), element)) {
					return item;
				}
			}
		}
		return null;
	}

	public void selectAll() {
		// Set select flag to true. This will imply that all shown elements are
		// selected
		getFieldContentProvider().setSelect(true);
		getTable().setSelection(getIndices(Arrays.asList(getAllElements())));
		// Disable the select flag
		getFieldContentProvider().setSelect(false);
		// The selection was set on the widget directly, so listeners are notified explicitly.
		fireSelectionChanged(new SelectionChangedEvent(this, getSelection()));
	}

	/**
	 * Selects all rows whose element is accepted by the given filter.
	 */
	public void setSelection(ViewerFilter filter, boolean reveal) {
		List<Row> selected = new ArrayList<Row>();
		Object[] all = getAllElements();
		for (Object row : all) {
			// The filter gets this viewer and a null parent, and is tested against each row's
			// wrapped element, not the Row itself.
			if (row instanceof Row && filter.select(this, null, ((Row) row).getElement())) {
				selected.add((Row) row);
			}
		}
		setSelection(new StructuredSelection(selected.toArray(new Row[selected
				.size()])), reveal);
	}

	protected ResourceManager getResourceManager() {
		// Created lazily and bound to the table, so its resources are released when the table is
		// disposed.
		if (rsrcManager == null) {
			rsrcManager = new LocalResourceManager(JFaceResources
					.getResources(), getTable());
		}
		return rsrcManager;
	}

}

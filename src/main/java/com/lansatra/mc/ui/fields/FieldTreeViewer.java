package com.lansatra.mc.ui.fields;

import com.lansatra.mc.common.environment.OS;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.handlers.CopySelectionHandler;
import com.lansatra.mc.ui.handlers.InFocusHandlerActivator;
import com.lansatra.mc.ui.misc.TreeLayout;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.IFieldListener;
import com.lansatra.mc.ui.model.fields.IRowTreeSelection;
import com.lansatra.mc.ui.model.fields.NumberField;
import com.lansatra.mc.ui.model.fields.RowTreeSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Eclipse TreeViewer that operates on Field objects
 * 
 * In this class, the user should do most work with Field, Row and IRowTreeSelection objects.
 */
public class FieldTreeViewer extends TreeViewer {

	// Fields to show
	protected final Field[] m_fields;

	public static class KeyExpander implements KeyListener {

		private final FieldTreeViewer m_viewer;

		public KeyExpander(FieldTreeViewer viewer) {
			m_viewer = viewer;
		}

		public void keyPressed(KeyEvent e) {
			if (isExpandKey(e.keyCode)) {
				m_viewer.expandSelectedPaths(1);
			} else {
				if (isExpandAllKey(e.keyCode)) {
					m_viewer.expandSelectedPaths();
				} else if (isCollapseAllKey(e.keyCode)) {
					m_viewer.collapseSelectedPaths();
				}
			}
		}

		private static boolean isCollapseAllKey(int keyCode) {
			// The o key collapses the selected paths completely.
			if (keyCode == 'o') {
				return true;
			}
			return false;
		}

		private static boolean isExpandKey(int keyCode) {
			// Enter expands the selected paths by one level.
			if (keyCode == SWT.CR) {
				return true;
			}
			return false;
		}

		private static boolean isExpandAllKey(int keyCode) {
			// The e key expands the selected paths to all levels.
			if (keyCode == 'e') {
				return true;
			}
			return false;
		}

		public void keyReleased(KeyEvent e) {
		}
	}

	protected boolean m_noRefresh = false;

	private ResourceManager rsrcManager;

	public class ResizeListener implements ControlListener {
		private int m_lastWidth;

		public void controlMoved(ControlEvent e) {
		}

		public void controlResized(ControlEvent e) {
			int width = ((Tree) e.getSource()).getClientArea().width;
			// Layout is redone only when the client width actually changes, and without rebuilding
			// the columns.
			if (width != m_lastWidth) {
				refreshLayout(false);
				m_lastWidth = width;
			}
		}
	}

	public FieldTreeViewer(Tree tree, Field[] fields) {
		this(tree, fields, new FieldLabelProvider(fields,
				new CommonLabelProvider()));
	}

	public FieldTreeViewer(Tree tree, Field[] fields,
			IBaseLabelProvider labelProvider) {
		super(tree);

		m_fields = fields;

		// Hash lookup speeds mapping elements to items. Elements then need consistent equals and
		// hashCode.
		setUseHashlookup(true);

		// setup table
		tree.setHeaderVisible(m_fields.length > 1);
		tree.setLinesVisible(true);

		// labels
		setLabelProvider(labelProvider);
		ColumnViewerToolTipSupport.enableFor(this);

		getTree().addControlListener(new ResizeListener());

		// Invoked action
		getTree().addKeyListener(new KeyExpander(this));

		// Copy action
		IHandler copyhandler = new CopySelectionHandler(this);
		InFocusHandlerActivator.install(getTree(), ActionFactory.COPY
				.getCommandId(), copyhandler);

		hookVisibilityListeners();

		// On GTK the row height is recomputed after expand, collapse and sort.
		if (OS.couldBeUsingGTK()) {
			hookExpandCollapseListener();
		}
	}

	public static FieldTreeViewer createWithStandardTree(Composite parent, Field[] fields) {
		Tree tree = new Tree(parent, SWT.MULTI | SWT.FULL_SELECTION
				| SWT.H_SCROLL);
		return new FieldTreeViewer(tree, fields);
	}

	@Override
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		super.setLabelProvider(labelProvider);
		// Columns are rebuilt because addColumns asks the label provider whether it can create
		// per-column cell label providers.
		refreshLayout(true);
	}

	// This viewer need to know when visibility changes
	protected void hookVisibilityListeners() {
		class RefreshColumnVisibilityListener implements IFieldListener {
			@Override
			public void changed(Field field, Object property) {
				if ("visibility.change".equals(property)) {
					refreshLayout(true);
				}
				if ("content.change".equals(property)) {
					// keep the expansion state across the refresh
					Object[] exp = getExpandedElements();
					refresh(true);
					setExpandedElements(exp);
				}
				// These property names match the constants in FieldViewerComparator.
				if ("SET_SORT_ORDER_ASCENDING".equals(property)) {
					setComparator(new FieldViewerComparator(FieldTreeViewer.this, field, true));
				}
				if ("SET_SORT_ORDER_DESCENDING".equals(property)) {
					setComparator(new FieldViewerComparator(FieldTreeViewer.this, field, false));
				}
			}
		}

		RefreshColumnVisibilityListener listener = new RefreshColumnVisibilityListener();

		for (Field field : m_fields) {
			field.addListener(listener);
		}
	}
	
	private void hookExpandCollapseListener() {
		getTree().addTreeListener(new TreeListener() {
			public void treeExpanded(TreeEvent e) {
				ensureRowHeight();
			}

			public void treeCollapsed(TreeEvent e) {
				ensureRowHeight();
			}
		});
	}
	
	@Override
	protected void setSelectionToWidget(ISelection selection, boolean reveal) {
		// Use our own concept of selection rather than Item-s in all instances
		if (selection instanceof IRowTreeSelection) {
			IRowTreeSelection treeSelection = (IRowTreeSelection) selection;
			setSelectionToWidget(Arrays.asList(treeSelection.getRowPaths()), reveal);
		} else {
			super.setSelectionToWidget(selection, reveal);
		}
	}

	/**
	 * A set, so each selected path is expanded or collapsed only once.
	 */
	private Set<TreePath> getSelectedTreePaths() {
		Set<TreePath> paths = new HashSet<TreePath>();
		for (Item item : getSelection(getControl())) {
			paths.add(getTreePathFromItem(item));
		}
		return paths;
	}

	public void expandSelectedPaths(int level) {
		for (TreePath path : getSelectedTreePaths()) {
			expandToLevel(path, level);
		}
	}

	public void expandSelectedPaths() {
		expandSelectedPaths(ALL_LEVELS);
	}
	
	public void collapseSelectedPaths(int level) {
		for (TreePath path : getSelectedTreePaths()) {
			collapseToLevel(path, level);
		}
	}
	
	public void collapseSelectedPaths() {
		collapseSelectedPaths(ALL_LEVELS);
	}

	/**
	 * Get the selection of the viewer as a RowTreeSelection of the tree paths of the selected
	 * items.
	 */
	@Override
	public ISelection getSelection() {
		Item[] items = getSelection(getControl());

		ArrayList<TreePath> list = new ArrayList<TreePath>(items.length);

		for (Item item : items) {
			// items without data are skipped
			if (item.getData() != null) {
				list.add(getTreePathFromItem(item));
			}
		}

		return new RowTreeSelection(list.toArray(new TreePath[list.size()]), getComparer(), getFields());
	}

	// Field accessor
	public Field[] getFields() {
		return m_fields;
	}

	/**
	 * Update labels for a number of items, and all of their
	 * children
	 * 
	 * @param items list of items to update
	 */
	protected void updateLabels(TreeItem[] items) {
		if (items.length == 0) {
			return;
		}

		for (TreeItem item : items) {
			updateItem(item, item.getData());
			updateLabels(item.getItems());
		}
	}

	/**
	 * Update labels for the whole tree
	 */
	public void updateAllLabels() {
		updateLabels(getTree().getItems());
	}

	@Override
	public void refresh(Object element) {
		try {
			getTree().setRedraw(false);
			super.refresh(element);
		} finally {
			getTree().setRedraw(true);
		}
	}

	/**
	 * Updates labels for specified elements
	 * 
	 * @param elements array of rows to update labels for
	 */
	public void updateLabelsOnlyFor(Object[] elements) {
		for (Object element : elements) {
			updateLabelsOnlyFor(element);
		}
	}

	/**
	 * Updates labels for row in all tableitems where the row is visible
	 */
	public void updateLabelsOnlyFor(Object element) {
		// An element can appear in several items, and each of them is updated.
		Widget[] items = findItems(element);
		for (Widget item : items) {
			updateItem(item, item.getData());
		}
	}

	/**
	 * 
	 * @return number of fields that are visible
	 */
	public int getVisibleFieldCount() {
		int count = 0;
		for (Field field : m_fields) {
			count += field.isVisible() ? 1 : 0;
		}
		return count;
	}

	private boolean isSingleColumnTree() {
		// A single field with hidden headers is shown as a plain tree
		if (m_fields.length == 1 && !getTree().getHeaderVisible()) {
			return true;
		}
		return false;
	}

	/**
	 * Update widths and columns to match the field input
	 */
	public void refreshLayout(boolean rebuild) {
		// m_noRefresh stops re-entry, since the layout and rebuild below can fire resize events
		// that call back here. A single-field tree without headers has no columns to lay out.
		if (m_noRefresh || isSingleColumnTree()) {
			return;
		}

		m_noRefresh = true;
		try {
			// With the same number of columns and no rebuild requested, only column widths are
			// recomputed.
			if (getVisibleFieldCount() == getTree().getColumnCount()
					&& !rebuild) {
				layoutColumns();
			} else {
				rebuildTable();
				// After a rebuild, refresh the contents asynchronously
				getTree().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The tree may have been disposed before the queued refresh runs.
						if (!getTree().isDisposed()) {
							refresh();
						}
					}
				});
			}

		} finally {
			m_noRefresh = false;
		}
	}

	@Override
	public void setComparator(ViewerComparator comparator) {
		// Setting the same comparator again only refreshes the viewer
		if (getComparator() == comparator) {
			refresh();
		} else {
			super.setComparator(comparator);
		}
		if (OS.couldBeUsingGTK()) {
			ensureRowHeight();
		}
	}
	
	private void ensureRowHeight() {
		Tree tree = getTree();
		// Resetting the font makes the tree recompute its row height
		tree.setFont(tree.getFont());
	}

	private void rebuildTable() {
		try {
			getTree().setRedraw(false);
			// Expansion is captured before the columns are disposed and restored after they are
			// rebuilt.
			Object[] expanded = getExpandedElements();
			destroyColumns();
			addColumns();
			setExpandedElements(expanded);
			layoutColumns();
		} catch (Exception t) {
			// Log and carry on so that redraw is always restored
			UIPlugin.getDefault().getLogger().log(Level.SEVERE,
					"Could not refresh table column layout", t); //$NON-NLS-1$
		} finally {
			getTree().setRedraw(true);
		}
	}

	private void destroyColumns() {
		// Disposing from the last column down keeps the remaining indexes valid while the count
		// shrinks.
		for (int i = getTree().getColumnCount() - 1; i >= 0; i--) {
			getTree().getColumn(i).dispose();
		}
	}

	private void layoutColumns() {
		TreeLayout layout = new TreeLayout();
		for (Field field : m_fields) {
			if (field.isVisible()) {
				layout
						.addColumnData(new ColumnWeightData(field.getWidthWeight(), field.getMinWidth(), true));
			}
		}
		getTree().setLayout(layout);
		getTree().layout();
	}

	/**
	 * @return all visible elements of the viewer
	 */
	public List<?> getVisibleElements() {
		List<Object> elements = new ArrayList<Object>(getTree().getItemCount());
		collectElements(elements, getTree().getItems());
		return elements;
	}

	public void selectAll() {
		setSelection(new StructuredSelection(getVisibleElements()));
	}

	private static void collectElements(List<Object> list, TreeItem[] parents) {
		for (TreeItem parent : parents) {
			// Children of an expanded item are added before the item itself. Children of collapsed
			// items are left out.
			if (parent.getExpanded()) {
				collectElements(list, parent.getItems());
			}
			list.add(parent.getData());
		}
	}

	//
	// Column buildup 
	//
	private void addColumns() {
		IBaseLabelProvider treeLP = getLabelProvider();
		IFieldCellLabelProviderFactory factory = treeLP instanceof IFieldCellLabelProviderFactory ?
				(IFieldCellLabelProviderFactory) treeLP : null; // can be null since IFieldCellLabelProviderFactory is optional
		
		for (Field field : m_fields) {
			if (field.isVisible()) {
				int style = SWT.NONE;
				// Number columns are right-aligned.
				if (field instanceof NumberField){
					style = SWT.RIGHT;
				}
				
				TreeColumn treeColumn;
				
				if (factory != null) {
					// Column aware label provider - create a TreeViewer Column
					TreeViewerColumn viewerColumn = new TreeViewerColumn(this, style);
					viewerColumn.setLabelProvider(
							factory.createCellLabelProvider(field,
									getResourceManager()));
					treeColumn = viewerColumn.getColumn();
				} else {
					// No column aware label provider - just create a plain column for the Tree.
					treeColumn = new TreeColumn(getTree(), style);
				}
				
				treeColumn.setText(field.getName());
				treeColumn.setMoveable(true);

				// Each column gets its own comparator, starting from the field's stored sort
				// direction. It re-sorts the viewer on a header click.
				FieldViewerComparator cmp = new FieldViewerComparator(this,
						field);

				treeColumn.addListener(SWT.Selection, cmp);

				treeColumn.setToolTipText(field.getDescription());

			}
		}
	}

	protected ResourceManager getResourceManager() {
		if (rsrcManager == null) {
			// The manager is owned by the tree, so its resources are released when the tree is
			// disposed.
			rsrcManager = new LocalResourceManager(JFaceResources
					.getResources(), getTree());
		}
		return rsrcManager;
	}
}

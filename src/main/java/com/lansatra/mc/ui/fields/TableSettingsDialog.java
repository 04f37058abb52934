/*
 * Shows a dialog where the user picks which modifiable table fields are visible. For each field it
 * also edits the minimum width, the width weight and, optionally, the initial sort order. A
 * checkbox table lists the fields. Selecting a row saves the text boxes into the previously
 * selected field and then loads the new field's values, so the text boxes always belong to
 * m_lastField. close() writes the checkbox states into the fields' visibility and saves the
 * pending edits before the widgets are disposed. The inputs exist only after createDialogArea
 * runs, so the update calls wait until createContents.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.TableColumnSortManager;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.model.fields.IFieldUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class TableSettingsDialog extends TitleAreaDialog implements ISelectionChangedListener {
	/**
	 * Feeds the viewer only those IFieldUI entries of an array input that report isModifiable();
	 * any non-array input gives an empty table. Non-modifiable fields therefore never get a row,
	 * and the dialog leaves them untouched.
	 */
	public static class TableSettingsContentProvider implements IStructuredContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Object[]) {
				Object[] fields = (Object[]) inputElement;
				List<IFieldUI> list = new ArrayList<IFieldUI>();
				for (Object element : fields) {
					if (element instanceof IFieldUI && ((IFieldUI) element).isModifiable()) {
						list.add((IFieldUI) element);
					}
				}
				return list.toArray(new IFieldUI[list.size()]);
			}
			return new Object[0];
		}
	}

	/**
	 * An inner, non-static class, because the fourth column depends on the dialog's
	 * showSortOrderSetting flag.
	 */
	public class TableSettingsLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Maps the column index to the field's name, minimum width, weight or, when the sort
		 * column exists, the ascending or descending label. For example, a field with minimum
		 * width 80 shows "80" in column 1. Any other column or element gets null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof IFieldUI) {
				IFieldUI field = (IFieldUI) element;
				if (columnIndex == 0) {
					return field.getName();
				} else if (columnIndex == 1) {
					return Integer.toString(field.getMinWidth());
				} else if (columnIndex == 2) {
					return Integer.toString(field.getWidthWeight());
				} else if (showSortOrderSetting && columnIndex == 3) {
					return field.getSortOrderAscending() ? Messages.TableSettingsDialog_ASCENDING
							: Messages.TableSettingsDialog_DESCENDING;
				}
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

	}

	/**
	 * The caller's array serves as the viewer input, and save() and close() change the fields in
	 * it in place.
	 */
	private final IFieldUI[] m_fields;
	private Text m_minWidthText;
	private Text m_weightText;
	/**
	 * Created only when showSortOrderSetting is true and null otherwise, so every use sits behind
	 * that flag.
	 */
	private Button m_initialSortOrder;
	/**
	 * The field whose values the text boxes currently show. It is null until the first row is
	 * selected, and in that case save() does nothing.
	 */
	private IFieldUI m_lastField;
	private CheckboxTableViewer m_tableViewer;
	private final boolean showSortOrderSetting;

	public TableSettingsDialog(Shell parentShell, IFieldUI[] fields, boolean showSortOrderSetting) {
		super(parentShell);
		m_fields = fields;
		this.showSortOrderSetting = showSortOrderSetting;
	}

	@Override
	protected Control createContents(Composite parent) {
		// super.createContents builds the dialog area, so the viewer and text boxes exist only
		// after this call. updateEnabled then disables the inputs because nothing is selected yet,
		// and updateCheckBoxes ticks each row from the field's current visibility.
		Control contents = super.createContents(parent);
		setTitle(Messages.TableSettingsDialog_TABLE_SETTINGS_TITLE);
		setMessage(Messages.TableSettingsDialog_TABLE_SETTINGS_DESCRIPTION_TEXT);
		setTitleImage(UIPlugin.getDefault().getImage("tablesettings.gif"));
		getShell().setImage(UIPlugin.getDefault().getImage("settings_obj.gif"));
		getShell().setText(Messages.TableSettingsDialog_TABLE_SETTINGS_TITLE);
		updateEnabled();
		updateCheckBoxes();
		return contents;
	}

	/**
	 * Height in pixels of the dialog area as currently laid out.
	 */
	int calculateHeight() {
		return getDialogArea().getSize().y;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is offered, and close() applies the edits whenever it runs.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite parentDialog = (Composite) super.createDialogArea(parent);

		// The client composite fills the dialog area and holds the settings container in a single
		// column.
		parentDialog.setLayout(new GridLayout());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		Composite client = new Composite(parentDialog, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;

		GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true);

		Composite settingsContainer = createSettings(client);
		settingsContainer.setLayoutData(gd2);

		client.setLayoutData(gd);
		client.setLayout(layout);

		return parentDialog;
	}

	@Override
	public boolean close() {
		// Only modifiable fields have rows, so only their visibility is taken from the checkboxes;
		// the other fields keep theirs.
		for (IFieldUI field : m_fields) {
			if (field.isModifiable()) {
				field.setVisible(m_tableViewer.getChecked(field));
			}
		}
		// Saving must happen before super.close() disposes the text boxes whose contents save()
		// reads.
		save(m_lastField);
		return super.close();
	}

	private Composite createSettings(Composite parentDialog) {
		// Two-column grid: the table spans both columns, each label sits left of its text box
		// below it, and the sort checkbox again spans both columns.
		Composite settingsContainer = new Composite(parentDialog, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Size hints in pixels give the table a preferred area of 350 by 200. The grid can still
		// enlarge it, since the table fills and grabs space.
		gd.heightHint = 200;
		gd.widthHint = 350;
		gd.horizontalSpan = 2;
		m_tableViewer = createTableViewer(settingsContainer);
		m_tableViewer.getTable().setLayoutData(gd);

		createInputFields(settingsContainer);
		settingsContainer.setLayout(layout);
		return settingsContainer;
	}

	private void createInputFields(Composite parent) {
		GridData gd = new GridData(SWT.BEGINNING, SWT.FILL, false, false);
		Label label1 = new Label(parent, SWT.NONE);
		label1.setText(Messages.TableSettingsDialog_MINIMUM_WIDTH);
		label1.setLayoutData(gd);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_minWidthText = new Text(parent, SWT.BORDER);
		m_minWidthText.setLayoutData(gd);
		gd = new GridData(SWT.BEGINNING, SWT.FILL, false, false);

		Label label2 = new Label(parent, SWT.NONE);
		label2.setText(Messages.TableSettingsDialog_WEIGHT_FACTOR);
		label2.setLayoutData(gd);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_weightText = new Text(parent, SWT.BORDER);
		m_weightText.setLayoutData(gd);

		// Used only by the sort checkbox, which spans both grid columns.
		gd = new GridData(SWT.BEGINNING, SWT.FILL, true, false);
		gd.horizontalSpan = 2;

		if (showSortOrderSetting) {
			m_initialSortOrder = new Button(parent, SWT.CHECK);
			m_initialSortOrder.setText(Messages.TableSettingsDialog_INITIAL_SORT_ORDER_ASCENDING);
			m_initialSortOrder.setLayoutData(gd);
		}
	}

	private CheckboxTableViewer createTableViewer(Composite parent) {
		// SWT.CHECK puts the visibility checkbox into the first column, so that column carries the
		// visible heading while showing the field name.
		Table table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION
				| SWT.BORDER | SWT.CHECK);
		TableColumn tc1 = new TableColumn(table, SWT.NONE);
		tc1.setText(Messages.TableSettingsDialog_VISIBLE);
		TableColumn tc2 = new TableColumn(table, SWT.NONE);
		tc2.setText(Messages.TableSettingsDialog_MINIMUM_WIDTH_IN_PIXELS);
		TableColumn tc3 = new TableColumn(table, SWT.NONE);
		tc3.setText(Messages.TableSettingsDialog_WEIGHT_FACTOR);
		if (showSortOrderSetting) {
			TableColumn tc4 = new TableColumn(table, SWT.NONE);
			tc4.setText(Messages.TableSettingsDialog_INITIAL_SORT_ORDER);
		}
		table.setHeaderVisible(true);

		TableLayout layout = new TableLayout();
		// Column widths are relative weights, not pixels. Without the sort column the weights
		// total 260, so the name column gets 150/260 of the table width, about 58 percent; with
		// the sort column the total is 345. The false flag stops users from resizing columns.
		layout.addColumnData(new ColumnWeightData(150, false));
		layout.addColumnData(new ColumnWeightData(60, false));
		layout.addColumnData(new ColumnWeightData(50, false));
		if (showSortOrderSetting) {
			layout.addColumnData(new ColumnWeightData(85, false));
		}
		table.setLayout(layout);
		table.setLinesVisible(true);

		CheckboxTableViewer viewer = new CheckboxTableViewer(table);
		viewer.setLabelProvider(new TableSettingsLabelProvider());
		viewer.setContentProvider(new TableSettingsContentProvider());
		// Passing the IFieldUI array satisfies the content provider's Object[] check.
		viewer.setInput(m_fields);

		// The dialog itself listens, so row selection drives the save-and-load cycle in
		// selectionChanged.
		viewer.addSelectionChangedListener(this);

		// Sorting by header click is wired for the first three columns only.
		TableColumnSortManager tcsm = new TableColumnSortManager(viewer);
		tcsm.addColumn(tc1, 0, true);
		tcsm.addColumn(tc2, 1, true);
		tcsm.addColumn(tc3, 2, true);

		return viewer;
	}

	/**
	 * Sets each row's checkbox from isVisible(). Non-modifiable fields have no row, so there is
	 * nothing to tick for them.
	 */
	public void updateCheckBoxes() {
		for (IFieldUI field : m_fields) {
			m_tableViewer.setChecked(field, field.isVisible());
		}
	}

	public void updateEnabled() {
		// The inputs are editable only while a row is selected, so any edit always has a field to
		// go to.
		boolean enabled = !m_tableViewer.getSelection().isEmpty();
		m_minWidthText.setEnabled(enabled);
		m_weightText.setEnabled(enabled);
		if (showSortOrderSetting) {
			m_initialSortOrder.setEnabled(enabled);
		}
	}

	/**
	 * Empty or non-structured selections are ignored and the inputs stay as they are. Otherwise
	 * the previously shown field is saved first, and only then are the inputs overwritten with the
	 * new field's values; reversing these two steps would discard the pending edits. Reselecting
	 * the same row saves and reloads it, which also rewrites its text, so "080" becomes "80".
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		if ((selection instanceof IStructuredSelection) && !selection.isEmpty()) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			save(m_lastField);
			IFieldUI newField = (IFieldUI) structuredSelection.getFirstElement();
			if (newField != null) {
				load(newField);
				m_lastField = newField;
			}
			updateEnabled();
		}
	}

	private void load(IFieldUI field) {
		if (field == null) {
			return;
		}
		m_minWidthText.setText(Integer.toString(field.getMinWidth()));
		m_weightText.setText(Integer.toString(field.getWidthWeight()));
		if (showSortOrderSetting) {
			m_initialSortOrder.setSelection(field.getSortOrderAscending());
		}
	}

	private void save(IFieldUI field) {
		if (field == null) {
			return;
		}
		try {
			// Values are applied in order, so a parse failure stops at the first bad value. With
			// min width "abc" nothing changes. With a valid min width and weight "x", the min
			// width is stored but neither the weight nor the sort order is.
			field.setMinWidth(Integer.parseInt(m_minWidthText.getText()));
			field.setWidthWeight(Integer.parseInt(m_weightText.getText()));
			if (showSortOrderSetting) {
				field.setSortOrder(m_initialSortOrder.getSelection());
			}
		} catch (Exception e) {
			// For invalid NumberFormat. Just ignore this.
			e.printStackTrace();
		}
		// Refreshing with label updates redraws this row from the field, so the table shows what
		// was actually stored even when parsing failed.
		m_tableViewer.refresh(field, true);
	}

	void refreshTableItem() {
		// Redraws the labels of the row for m_lastField.
		m_tableViewer.refresh(m_lastField, true);
		if (showSortOrderSetting) {
			m_tableViewer.setChecked(m_lastField, m_initialSortOrder.getSelection());
		}
	}
}

package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.IFieldUI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Action used to open a TableSettingsDialog for the given IFieldUI array.
 * 
 */
public class FieldTableEditAction extends Action {
	private IFieldUI[] m_fields;
	private final boolean showSortOrderSetting;
	
	/**
	 * @param ds
	 *            unused
	 */
	public FieldTableEditAction(IDialogSettings ds) {
		// The settings are ignored, and the sort-order setting is shown.
		this(true);
	}

	/**
	 * @param showSortOrderSetting If set to true, you can edit the sort order using
	 * the fields table.
	 */
	public FieldTableEditAction(boolean showSortOrderSetting) {
		setText(Messages.TableSectionPart_TABLE_SETTINGS_TEXT);
		setToolTipText(Messages.TableSectionPart_TABLE_SETTINGS_TEXT);
		setImageDescriptor(UIPlugin.getDefault().getMCImageDescriptor("settings_obj.gif")); //$NON-NLS-1$
		setId("field.table.edit"); //$NON-NLS-1$
		this.showSortOrderSetting = showSortOrderSetting;
	}

	/**
	 * Set which fields to present in the dialog.
	 * @param fields
	 */
	public void setFields(IFieldUI[] fields) {
		m_fields = fields;
	}
	
	public IFieldUI[] getFields() {
		return m_fields;
	}
	
	@Override
	public void run() {
		// Display.getCurrent() is null off the UI thread, so this must run there.
		Shell shell = Display.getCurrent().getActiveShell();
		// Visible fields are snapshotted before the dialog, which changes visibility on the same
		// field objects.
		Set<Object> before = new HashSet<Object>(
				getVisibleFields(getFields()));
		TableSettingsDialog tsd = new TableSettingsDialog(shell, m_fields, showSortOrderSetting);
		tsd.open();
		Set<Object> after = new HashSet<Object>(
				getVisibleFields(m_fields));
		// Listeners are notified if the set of visible fields or any other field setting changed.
		boolean changed = !before.equals(after);
		for (IFieldUI field : m_fields) {
			changed |= ((Field) field).hasChanged();
		}
		if(changed) {
			// get any field, not too important:
			if (m_fields.length > 0) {
				((Field)m_fields[0]).setChanged();
				((Field)m_fields[0]).notifyListeners("visibility.change"); //$NON-NLS-1$
			}
			notifyResult(true);
		}
	}

	static List<IFieldUI> getVisibleFields(IFieldUI[] fields) {
		List<IFieldUI> result = new ArrayList<IFieldUI>();
		// A null array yields an empty list, and the original order is kept.
		if(fields != null) {
			for (IFieldUI field : fields) {
				if (field.isVisible()) {
					result.add(field);
				}
			}
		}
		return result;
	}
}

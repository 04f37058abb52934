/*
 * Lets a user edit cells of a FieldTreeViewer in place. A double-click on the tree calls editAt,
 * which finds the field under the point in the first selected row. It asks the factory registered
 * for that field's identifier for a control, then attaches the control to that cell through an SWT
 * TreeEditor. Any mouse-down disposes the open editor first. Column indexes count only visible
 * fields, matching the columns the viewer builds.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

/**
 * In-place editing of cells in a {@link FieldTreeViewer}, for fields registered as editable.
 */
public class FieldTreeEditor {
	private static class TreeMouseListener extends MouseAdapter {
		private final FieldTreeEditor m_fieldTreeEditor;

		public TreeMouseListener(FieldTreeEditor fieldTreeEditor) {
			m_fieldTreeEditor = fieldTreeEditor;
		}

		public void mouseDown(MouseEvent e) {
			m_fieldTreeEditor.disposeTreeEditor();
		}

		public void mouseDoubleClick(MouseEvent e) {
			// disposeTreeEditor does nothing when no editor is attached, so calling it after
			// mouseDown already ran is harmless.
			m_fieldTreeEditor.disposeTreeEditor();
			m_fieldTreeEditor.editAt(e.x, e.y);
		}
	}

	private final Map<String, IFieldEditorControlFactory> m_editableFieldSet = new LinkedHashMap<String, IFieldEditorControlFactory>();
	private final FieldTreeViewer m_viewer;
	private final TreeEditor m_treeEditor;

	public FieldTreeEditor(FieldTreeViewer viewer) {
		m_viewer = viewer;
		m_treeEditor = new TreeEditor(m_viewer.getTree());
		m_treeEditor.horizontalAlignment = SWT.LEFT;
		m_treeEditor.grabHorizontal = true;
		// grabHorizontal stretches the editor across the cell, while minimumWidth keeps it at
		// least 50 pixels wide in narrow columns.
		m_treeEditor.minimumWidth = 50;
		m_viewer.getTree().addMouseListener(new TreeMouseListener(this));
	}

	public StructuredViewer getViewer() {
		return m_viewer;
	}

	public void editAt(int x, int y) {
		TreeItem[] items = m_viewer.getTree().getSelection();
		if (items != null && items.length > 0) {
			// Only the first selected row is edited; x and y are the tree-relative coordinates of
			// the double-click.
			Field field = getFieldAt(items[0], x, y);
			if (field != null && isEditable(field)) {
				IFieldEditorControlFactory controlFactory = m_editableFieldSet
						.get(field.IDENTIFIER);

				if (controlFactory != null) {
					Control control = controlFactory.createControl(this, field);

					if (control != null) {
						// claim the focus before attaching the editor
						control.setFocus();

						int index = getVisibleColumnIndex(field);

						if (index != -1) {
							m_treeEditor.setEditor(control, items[0], index);
						}
					}
				}
			}
		}
	}

	private boolean isEditable(final Field field) {
		// editable fields are looked up by their identifier
		return m_editableFieldSet.containsKey(field.IDENTIFIER);
	}

	private Field getFieldAt(final TreeItem item, int x, int y) {
		// Hidden fields have no tree column, so index advances only for visible ones: with fields
		// A (hidden), B and C, B is column 0 and C is column 1.
		int index = 0;
		// find column
		for (Field element : m_viewer.getFields()) {
			if (element.isVisible()) {
				if (item.getBounds(index).contains(x, y)) {
					return element;
				}
				index++;
			}
		}

		return null;
	}

	public void disposeTreeEditor() {
		Control oldEditorControl = m_treeEditor.getEditor();

		if (oldEditorControl != null) {
			oldEditorControl.dispose();
			// Clearing the editor makes the next getEditor return null, so a second dispose is
			// skipped.
			m_treeEditor.setEditor(null);
		}
	}

	public void addEditableField(final Field field,
			final IFieldEditorControlFactory factory) {
		// Keyed by identifier, so adding the same field again replaces its factory.
		m_editableFieldSet.put(field.IDENTIFIER, factory);
	}

	public void removeEditableField(final Field field) {
		m_editableFieldSet.remove(field.IDENTIFIER);
	}

	private int getVisibleColumnIndex(final Field column) {
		int index = 0;

		for (Field element : m_viewer.getFields()) {
			if (element.isVisible()) {
				if (column.IDENTIFIER.equals(element.IDENTIFIER)) {
					return index;
				}
				index++;
			}
		}

		// invisible column...
		return -1;
	}

	public Object getSelected() {
		IStructuredSelection selection = (IStructuredSelection) getViewer()
				.getSelection();
		return selection.getFirstElement();
	}
}

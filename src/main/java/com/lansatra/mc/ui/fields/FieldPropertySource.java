/*
 * Presents a Row to a property view. One descriptor per field is built up front, keyed by the
 * field's IDENTIFIER and named and described by the field. Value lookups find the field with a
 * matching identifier and format the row's column. No descriptor offers an editor, and set, reset
 * and isPropertySet do nothing, so the view can only read.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Read-only property source exposing the formatted field values of a row.
 */
public class FieldPropertySource implements IPropertySource {
	private final Field[] m_fields;
	private final IPropertyDescriptor[] m_descriptors;
	private final Row m_row;

	/**
	 * Each descriptor returns null for editor, category, filter flags, help and label provider,
	 * and reports itself incompatible with every other descriptor.
	 */
	public static class PropertyDesscriptor implements IPropertyDescriptor {
		private final Field m_field;

		public PropertyDesscriptor(Field field) {
			m_field = field;
		}

		public CellEditor createPropertyEditor(Composite parent) {
			return null;
		}

		public String getCategory() {
			return null;
		}

		public String getDescription() {
			return m_field.getDescription();
		}

		public String getDisplayName() {
			return m_field.getName();
		}

		public String[] getFilterFlags() {
			return null;
		}

		public Object getHelpContextIds() {
			return null;
		}

		/**
		 * This identifier is the key that getPropertyValue compares with equals.
		 */
		public Object getId() {
			return m_field.IDENTIFIER;
		}

		public ILabelProvider getLabelProvider() {
			return null;
		}

		public boolean isCompatibleWith(IPropertyDescriptor anotherProperty) {
			return false;
		}

	}

	/**
	 * Descriptors are created once, in the same order as the fields.
	 */
	public FieldPropertySource(Field[] f, Row row) {
		m_fields = f;
		m_row = row;
		m_descriptors = new PropertyDesscriptor[m_fields.length];
		for (int n = 0; n < f.length; n++) {
			m_descriptors[n] = new PropertyDesscriptor(m_fields[n]);
		}

	}

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return m_descriptors;
	}

	/**
	 * A linear scan in which the first field whose identifier equals id wins, so duplicate
	 * identifiers resolve to the earlier field. An unknown id returns null, and values are read
	 * from COLUMNS at the field's INDEX.
	 */
	public Object getPropertyValue(Object id) {
		for (Field field : m_fields) {
			if (field.IDENTIFIER.equals(id)) {
				return field.formatObject(m_row.COLUMNS[field.INDEX]);
			}
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		// NOP
	}

	public void setPropertyValue(Object id, Object value) {
		// NOP
	}
}

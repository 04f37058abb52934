package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.ParseException;

/**
 * A {@link Field} that delegates most of its functionality to a subfield. If multiple formats are
 * supported you can have the user select a subfield.
 */
public abstract class MultiField extends Field {

	/**
	 * Null until selectField is called or getSelectedField fills in a default.
	 */
	private Field m_field;
	public final static String PROPERTY_SELECTED_FIELD = "selected_field"; //$NON-NLS-1$

	/**
	 * @param identifier
	 */
	public MultiField(int identifier) {
		super(identifier);
	}

	public abstract Field[] getSupportedChildren();

	public abstract Field[] getChildren();
	
	/**
	 * Set the subfield to handle most of the logic for this field. The field must be included in
	 * the field array that is passed to this {@link MultiField}.
	 * <p>
	 * Does not check if the field needs to be included in the set of currently supported fields, you
	 * need to check this yourself.
	 * 
	 * @param field the subfield to use.
	 * @see MultiField#getSupportedChildren()
	 */
	public void selectField(Field field) {
		m_field = field;
		// Selecting null clears the field but keeps the stored identifier, so the next
		// getSelectedField restores the last non-null choice.
		if (m_field != null) {
			setProperty(PROPERTY_SELECTED_FIELD, m_field.IDENTIFIER);
		}
		setChanged();
	}

	/**
	 * Get the subfield to used for most of the logic in this {@link Field}.
	 * 
	 * @return The subfield used by this field.
	 */
	public Field getSelectedField() {
		if (m_field == null) {
			initializeDefaultSelection();
		}
		return m_field;
	}

	@Override
	public String formatObject(Object object) {
		Field field = getSelectedField();
		if (field != null) {
			return field.formatObject(object);
		} else {
			return super.formatObject(object);
		}
	}

	@Override
	public String formatForClipboard(Object object) {
		Field field = getSelectedField();
		if (field != null) {
			return field.formatForClipboard(object);
		} else {
			return super.formatForClipboard(object);
		}
	}

	@Override
	public String getUnit() {
		Field field = getSelectedField();
		if (field != null) {
			return field.getUnit();
		} else {
			return null;
		}
	}
	
	/**
	 * Set the subfield that should be used if {@link #selectField(Field)} has not been called. The
	 * default implementation is just to select the first field, unless a stored selection matches
	 * one of the supported fields. This method should not, ordinarily be called, it is called by
	 * {@link #getSelectedField()}.
	 */
	public void initializeDefaultSelection() {
		// A stored identifier wins over the first field, and if several children share it the last
		// one wins. With no children m_field is left as it was, so callers fall back to their own
		// defaults.
		Field[] fields = getSupportedChildren();
		

		if (fields.length > 0) {
			m_field = fields[0];
		}
		String fieldType = getProperty(PROPERTY_SELECTED_FIELD);
		for (Field element : fields) {
			if (element.IDENTIFIER.equals(fieldType)) {
				m_field = element;
			}
		}
	}

	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		Field field = getSelectedField();
		if (field != null) {
			return field.parse(tokenizer);
		} else {
			return null;
		}
	}

	@Override
	public int compare(Object a, Object b, boolean direction) {
		Field field = getSelectedField();
		if (field != null) {
			return field.compare(a, b,direction);
		} 
		// Without a selected subfield all objects compare equal.
		return 0;
	}
}

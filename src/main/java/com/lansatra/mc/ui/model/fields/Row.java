/*
 * Holds one table entry: the wrapped element plus an array of column values, which formatObject
 * indexes by each Field's INDEX.
 */
package com.lansatra.mc.ui.model.fields;

public final class Row {

	public final Object[] COLUMNS;
	public final Object ELEMENT;

	public Row(Object element, Object[] fieldData) {
		COLUMNS = fieldData;
		ELEMENT = element;
	}
	
	public Object getColumn(int index) {
		return COLUMNS[index];
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Row)) {
			return false;
		}
		Row otherRow = (Row)other;
		// Equality and hash rest only on the element, so rows with the same element but different
		// columns are equal; the element must be non-null.
		return getElement().equals(otherRow.getElement());
	}
	
	@Override
	public int hashCode() {
		return getElement().hashCode();
	}
	
	
	public void setColumn(int index, double value) {
		COLUMNS[index] = Double.valueOf(value);
	}
	
	public String formatObject(Field field) {
		return field.formatObject(COLUMNS[field.INDEX]);
	}

	public Object[] getColumns() {
		return COLUMNS;
	}

	public Object getElement() {
		return ELEMENT;
	}
}

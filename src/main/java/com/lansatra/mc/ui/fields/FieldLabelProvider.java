/*
 * Supplies table and plain labels for Row elements. Column text comes from the visible field at
 * the requested position, formatted from the row's column value. Image and font come from one
 * optional provider consulted with the row's underlying element. The plain-label methods reuse
 * column 0, and dispose passes disposal on to that provider.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider base class for rows whose columns are described by fields.
 */
public class FieldLabelProvider implements ITableLabelProvider, ILabelProvider, IFontProvider {

	/**
	 * Array of possible fields.
	 */
	protected final Field[] m_fields;
	protected final ILabelProvider m_imageProvider;
	protected final IFontProvider m_fontProvider;

	public FieldLabelProvider(Field[] fields) {
		this(fields, new CommonLabelProvider());
	}
	
	/**
	 * The one argument is tested separately against both interfaces, so it may serve as image
	 * provider, font provider, both or neither.
	 */
	public FieldLabelProvider(Field[] fields, IBaseLabelProvider imageProvider) {
		this.m_fields = fields;
		m_imageProvider = imageProvider instanceof ILabelProvider ? (ILabelProvider) imageProvider : null;
		m_fontProvider = imageProvider instanceof IFontProvider ? (IFontProvider) imageProvider : null;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		// Images appear only in the first table column and only for Row elements.
		if (m_imageProvider != null && columnIndex == 0 && element instanceof Row) {
			return m_imageProvider.getImage(((Row) element).getElement());
		} else {
			return null;
		}
	}
	
	private Font getColumnFont(Object element, int columnIndex) {
		if (m_fontProvider != null && element instanceof Row) {
			return m_fontProvider.getFont(((Row) element).getElement());
		} else {
			return null;
		}
	}

	/**
	 * columnIndex counts visible fields only: hidden fields are passed over without advancing the
	 * count. A non-Row element, or an index beyond the visible fields, yields null.
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof Row) {
			int nrVisibleFields = 0;
			for (Field field : m_fields) {
				if (field.isVisible()) {
					if (nrVisibleFields == columnIndex) {
						return field.formatObject(((Row) element).getColumn(field.INDEX));
					}
					nrVisibleFields++;
				}
			}
		}
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
		// Deliberate NOP
	}

	/**
	 * Disposes the delegate given to the constructor, so that delegate must not be used after this
	 * provider is disposed.
	 */
	public void dispose() {
		if (m_imageProvider != null) {
			m_imageProvider.dispose();
		}
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		// NOP - doesn't support

	}

	public Image getImage(Object element) {
		return getColumnImage(element, 0);
	}

	public String getText(Object element) {
		// Expects a Row and at least one field. Unlike getColumnText, it uses the first field even
		// when that field is hidden.
		return m_fields[0].formatObject(((Row) element).getColumn(m_fields[0].INDEX));
	}

	public Font getFont(Object element) {
		return getColumnFont(element, 0);
	}
	
	/**
	 * Returns the array itself, not a copy.
	 */
	public Field[] getFields() {
		return m_fields;
	}

	/**
	 * @return the provider given to the constructor, when it is an ILabelProvider
	 */
	public ILabelProvider getSubProvider() {
		return m_imageProvider;
	}

}

package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for fields. The assumption is that every cell of the given column will contain a
 * row holding a value for the field.<br>
 * Note: the field is assumed to have an associated row index.
 */
public class FieldColumnLabelProvider extends CellLabelProvider {
	/**
	 * Creates a plain provider per column; this factory holds nothing to dispose.
	 */
	public static class Factory extends LabelProvider implements IFieldCellLabelProviderFactory {
		public CellLabelProvider createCellLabelProvider(Field field, ResourceManager resourceManager) {
			return new FieldColumnLabelProvider(field, resourceManager);
		}
	}

	/** Field object tied to the column. */
	protected final Field field;
	private final ResourceManager rsrcManager;

	/**
	 * Creates a new field column label provider for the given field.
	 * 
	 * @param field
	 *            field
	 */
	public FieldColumnLabelProvider(Field field, ResourceManager rsrcManager) {
		assert field != null;
		this.field = field;

		assert rsrcManager != null;
		this.rsrcManager = rsrcManager;
	}

	/**
	 * Each cell element must be a Row, or the cast throws. Only index 0 shows an image.
	 */
	@Override
	public void update(ViewerCell cell) {
		Row row = (Row) cell.getElement();
		Object object = row.getColumn(field.INDEX);
		cell.setText(field.formatObject(object));
		if (field.INDEX == 0) {
			cell.setImage(get(field.getImage(object)));
		}
	}

	/**
	 * A null descriptor gives no image. Images come from the resource manager, so this class never
	 * disposes them.
	 */
	protected Image get(ImageDescriptor imgDesc) {
		return (imgDesc != null) ? rsrcManager.get(imgDesc) : null;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.CellLabelProvider#getToolTipText(java.lang.Object)
	 */
	@Override
	public String getToolTipText(Object element) {
		Row row = (Row) element;
		Object value = row.getColumn(field.INDEX);
		return field.getTooltip(value);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.CellLabelProvider#getToolTipImage(java.lang.Object)
	 */
	@Override
	public Image getToolTipImage(Object element) {
		Row row = (Row) element;
		Object value = row.getColumn(field.INDEX);
		return get(field.getToolTipImage(value));
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.CellLabelProvider#useNativeToolTip(java.lang.Object)
	 */
	@Override
	public boolean useNativeToolTip(Object object) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.BaseLabelProvider#isLabelProperty(java.lang.Object,
	 * java.lang.String)
	 */
	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

}

/*
 * Renders one field's column cell for each Row: the text always comes from the field formatting
 * the row's column value, while image, font and colors come from optional delegate providers.
 * Those delegates are asked about the row's underlying element, not the column value. A nested
 * factory holds the delegates and passes the same instances to every column provider it creates,
 * so one factory serves all columns and also handles the image provider's disposal.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;

import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Same as {@link FieldColumnLabelProvider}, except that images, fonts and colors are provided
 * using the delegate label providers when they are set.
 */
public class DelegatingFieldColumnLabelProvider extends FieldColumnLabelProvider {
	/**
	 * Any of the three delegates may be null. A null font or color delegate leaves that aspect
	 * unset on the cell, and a null image delegate falls back to the field's own image.
	 */
	public static class Factory extends LabelProvider implements IFieldCellLabelProviderFactory {
		protected final ILabelProvider imageProvider;
		protected final IFontProvider fontProvider;
		protected final IColorProvider colorProvider;

		/**
		 * Uses the one provider for images, and also for fonts and colors when it implements those
		 * interfaces; otherwise those two delegates stay null.
		 */
		public Factory(ILabelProvider labelProvider) {
			this(labelProvider, labelProvider instanceof IFontProvider ? (IFontProvider) labelProvider : null,
					labelProvider instanceof IColorProvider ? (IColorProvider) labelProvider : null);
		}

		public Factory(ILabelProvider imageProvider, IFontProvider fontProvider) {
			this(imageProvider, fontProvider, null);
		}

		public Factory(ILabelProvider imageProvider, IFontProvider fontProvider, IColorProvider colorProvider) {
			this.imageProvider = imageProvider;
			this.fontProvider = fontProvider;
			this.colorProvider = colorProvider;
		}

		public CellLabelProvider createCellLabelProvider(Field field, ResourceManager resourceManager) {
			return new DelegatingFieldColumnLabelProvider(field, resourceManager, imageProvider, fontProvider,
					colorProvider);
		}

		/**
		 * Only the image provider is disposed, even when the same object also serves fonts or
		 * colors. Column providers made by createCellLabelProvider hold these same delegate
		 * instances, so they hold it disposed afterwards.
		 */
		@Override
		public void dispose() {
			if (imageProvider != null) {
				imageProvider.dispose();
			}
			super.dispose();
		}
	}

	protected final ILabelProvider imageProvider;
	protected final IFontProvider fontProvider;
	protected final IColorProvider colorProvider;

	public DelegatingFieldColumnLabelProvider(Field field, ResourceManager resourceManager,
			ILabelProvider imageProvider, IFontProvider fontProvider, IColorProvider colorProvider) {
		super(field, resourceManager);
		this.imageProvider = imageProvider;
		this.fontProvider = fontProvider;
		this.colorProvider = colorProvider;
	}

	@Override
	public void update(ViewerCell cell) {
		Row row = (Row) cell.getElement();
		Object object = row.getColumn(field.INDEX);
		cell.setText(field.formatObject(object));
		// Only the field whose INDEX is 0 gets an image. The delegate is asked with the row's
		// element. The fallback asks the field for a descriptor from the column value and resolves
		// it through the inherited lookup, which yields null for a null descriptor.
		if (field.INDEX == 0) {
			if (imageProvider != null) {
				cell.setImage(imageProvider.getImage(row.getElement()));
			} else {
				cell.setImage(get(field.getImage(object)));
			}
		}
		// Font and colors are set only when a delegate exists. Foreground and background are
		// requested separately for the same element.
		if (fontProvider != null) {
			cell.setFont(fontProvider.getFont(row.getElement()));
		}
		if (colorProvider != null) {
			cell.setForeground(colorProvider.getForeground(row.getElement()));
			cell.setBackground(colorProvider.getBackground(row.getElement()));
		}
	}

}

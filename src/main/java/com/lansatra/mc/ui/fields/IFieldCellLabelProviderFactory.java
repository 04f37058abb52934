package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;

/**
 * Interface for factories that want to provide a custom CellLabelProvider for a specific Field.
 */
public interface IFieldCellLabelProviderFactory {

	/**
	 * Create a cell label provider for the given Field.
	 * 
	 * @param resources The resource manager used for managing SWT resources.
	 * 
	 * @return the cell label provider or <code>null</code> if the factory does
	 *         not know how to provide one.
	 */
	CellLabelProvider createCellLabelProvider(Field columnField, ResourceManager resources);
}

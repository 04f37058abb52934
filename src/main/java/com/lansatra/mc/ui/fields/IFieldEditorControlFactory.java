package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.swt.widgets.Control;

/**
 * Interface for factories that want to provide a custom editor control for a specific Field.
 */
public interface IFieldEditorControlFactory {
	/**
	 * Creates an editor control for the given Field.
	 * 
	 * @param editor the FieldTreeEditor that this control will be used in.
	 * @param field the Field to create this control for.
	 * @return the editor control or null if the factory does
	 *         not know how to provide one.
	 */
	Control createControl(FieldTreeEditor editor, Field field);
}

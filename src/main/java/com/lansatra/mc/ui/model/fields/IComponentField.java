package com.lansatra.mc.ui.model.fields;

/**
 * Common interface for all component fields i.e. fields which also have special method fields.
 */
public interface IComponentField extends IFieldUI {
	/**
	 * Get the children of this component field. Will return an empty array if the field has no
	 * children.
	 * 
	 * @return a field array.
	 */
	public Field[] getChildren();
}

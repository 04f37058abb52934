package com.lansatra.mc.ui.model.fields;

/**
 * Interface for a listener to a field
 */
public interface IFieldListener {
	/**
	 * Notification that the value of the field has been changed.
	 * 
	 * @param field the field
	 * @param data the object data that will be sent to the listeners
	 */
	public void changed(Field field, Object data);
}

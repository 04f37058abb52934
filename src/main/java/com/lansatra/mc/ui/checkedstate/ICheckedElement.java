/*
 * Check state of one tree element; a null getter result means no answer.
 */
package com.lansatra.mc.ui.checkedstate;

public interface ICheckedElement {
	Boolean isGreyed();

	Boolean isChecked();

	void setChecked(boolean checked);
}

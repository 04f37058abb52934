package com.lansatra.mc.ui.checkedstate;

/**
 * CheckedStateManager calls every modifier and ignores the returned flag.
 */
public interface ICheckedStateModifier {
	/**
	 * Sets the check state
	 * 
	 * @param element
	 * @param checked
	 * @return true if this state "accepted", false otherwise.
	 */
	boolean setChecked(Object element, boolean checked);
}

package com.lansatra.mc.ui.misc;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * An interface for UI elements that can save and restore their
 * contents in a dialog settings object.
 */
public interface UISettable {
	/**
	 * Saves a representation of the state of the receiver
	 * to the given dialog settings. 
	 */
	void saveDialogSettings(IDialogSettings settings);
	
	/**
	 * Restores the state of the receiver from the given
	 * dialog settings.
	 */
	void loadDialogSettings(IDialogSettings settings);
}

package com.lansatra.mc.ui.misc;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * This helper class can be used for storing and retrieving
 * settings.
 * Note. It may seem pointless with three lines per method,
 * however the main purpose would be to prevent the need of 
 * writing this three lines again and again, also to give a  
 * generic way of doing the same thing. 
 */
public class DialogSettingsToolkit
{
	/**
	 * Gets a section from settings, creating it if it does not exist. 
	 * @param s - The settings.
	 * @param section - the name of the desired settings section.
	 */
	public static IDialogSettings getSection(IDialogSettings s, String section)
	{
		// Callers always get a section. Repeat calls with the same name return the section added
		// the first time.
		IDialogSettings ds = s.getSection(section);
		if(ds == null) {
			ds = s.addNewSection(section);
		}
		return ds;
	}
	/**
	 * Checks if a section exists in settings. 
	 * @param s - The settings.
	 * @param section - the name of the section.
	 */
	public static boolean hasSection(IDialogSettings s, String section)
	{
		// Unlike getSection, this never adds a section, so the settings are left unchanged.
		if(s.getSection(section) != null)
		{
			return true;
		}
		return false;
	}
}

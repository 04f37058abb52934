/*
 * Registers default values in the UI plugin's preference store for five boolean display and window
 * options, so reads return these until the user sets a value.
 */
package com.lansatra.mc.ui.preferences;

import com.lansatra.mc.ui.UIPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */

public class Initializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */

	public void initializeDefaultPreferences() {

		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		
		// Anti-aliasing and background rendering start enabled, while minimizing to tray and both
		// accessibility options start disabled.
		store.setDefault(MissionControlConstants.P_ANTI_ALIASING, true);
		store.setDefault(MissionControlConstants.P_ENABLE_BACKROUND_RENDERING, true);
		store.setDefault(MissionControlConstants.P_MINIMIZE_TO_TRAY_ON_CLOSE, false);
		store.setDefault(MissionControlConstants.P_ACCESSIBILITY_MODE, false);
		store.setDefault(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT, false);
	}
}

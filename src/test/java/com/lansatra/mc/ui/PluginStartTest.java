/*
 * Checks that the started UI plugin is active, gives repeatable images, has its preference
 * defaults installed, and derives its accessibility mode and bold table font from that state.
 */
package com.lansatra.mc.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.preferences.MissionControlConstants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class PluginStartTest {

	@Test
	void pluginStartsWithItsResourcesAndDefaults() {
		UIPlugin plugin = UIPlugin.getDefault();
		assertNotNull(plugin);
		assertEquals(Bundle.ACTIVE, plugin.getBundle().getState());
		assertNotNull(plugin.getImage("trash.png"));
		// A second lookup of the same name must give an equal image.
		assertEquals(plugin.getImage("trash.png"), plugin.getImage("trash.png"));

		IPreferenceStore store = plugin.getPreferenceStore();
		assertTrue(store.getBoolean(MissionControlConstants.P_ANTI_ALIASING));
		assertTrue(store.getBoolean(MissionControlConstants.P_ENABLE_BACKROUND_RENDERING));
		assertFalse(store.getBoolean(MissionControlConstants.P_MINIMIZE_TO_TRAY_ON_CLOSE));
		assertFalse(store.getBoolean(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT));
		assertFalse(plugin.getAccessibilityMode());
		// Setting the preference must switch the mode; the finally block restores the default so
		// other tests sharing the store start unchanged.
		store.setValue(MissionControlConstants.P_ACCESSIBILITY_MODE, true);
		try {
			assertTrue(plugin.getAccessibilityMode());
		} finally {
			store.setToDefault(MissionControlConstants.P_ACCESSIBILITY_MODE);
		}

		Font bold = plugin.getFontColorToolkit().getBoldTableFont();
		// The bold font's first font data must carry the bold style bit, and a second request must
		// give an equal font.
		assertTrue((bold.getFontData()[0].getStyle() & SWT.BOLD) != 0);
		assertEquals(bold, plugin.getFontColorToolkit().getBoldTableFont());
	}
}

/*
 * Holds the preference keys shared by the default initializer and the code that reads them, plus
 * spacing and weight constants for form layouts.
 */
package com.lansatra.mc.ui.preferences;

/**
 * Constants used for communication between code and preferences.
 */

public class MissionControlConstants {
	
	/**
	 * These key strings are what the store persists, so changing one stops earlier saved values
	 * from being found.
	 */
	public static final String P_ANTI_ALIASING="graphics.antialiasing"; //$NON-NLS-1$
	public static final String P_MINIMIZE_TO_TRAY_ON_CLOSE="tray.minimize.on.close"; //$NON-NLS-1$
	public static final String P_ACCESSIBILITY_MODE="accessibility.mode"; //$NON-NLS-1$
	public static final String P_ACCESSIBILITY_BUTTONS_AS_TEXT="accessibility.buttonsAsText"; //$NON-NLS-1$
	public static final String P_ENABLE_BACKROUND_RENDERING="threaded.rendering"; //$NON-NLS-1$
	
	public static final int VERTICAL_SECTION_SPACING = 6;
	public static final int HORIZONTAL_SECTION_SPACING = 6;
	public static final int MANAGED_FORM_MARGIN_WIDTH = 6;
	public static final int MANAGED_FORM_MARGIN_HEIGHT = 6;

	/**
	 * The two weights are in the ratio 1618 to 1000, so a section pair splits about 62% to 38%.
	 */
	public static final int GOLDEN_SECTION_SMALL_WEIGHT = 1000;
	public static final int GOLDEN_SECTION_LARGE_WEIGHT = 1618;
}

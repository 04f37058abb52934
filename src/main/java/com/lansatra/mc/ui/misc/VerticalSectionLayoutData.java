/*
 * Layout data with one flag, read through its accessor, saying whether a section can take more
 * vertical height.
 */
package com.lansatra.mc.ui.misc;

public class VerticalSectionLayoutData {
	
	boolean canAcceptMoreHeight = true;

	public VerticalSectionLayoutData(boolean canAcceptMoreHeight) {
		this.canAcceptMoreHeight = canAcceptMoreHeight;
	}
	
	public boolean canAcceptMoreVerticalHeight() {
		return this.canAcceptMoreHeight;
	}
}

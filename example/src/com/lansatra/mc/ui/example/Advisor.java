package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.idesupport.StandardPerspective;

import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Opens the window in the plug-in's perspective.
 */
public class Advisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		return StandardPerspective.ID;
	}
}

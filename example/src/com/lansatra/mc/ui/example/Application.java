/*
 * Starts the example as an Equinox application: it creates the SWT display, runs the workbench
 * with the Advisor until the workbench closes, and returns its exit code.
 */
package com.lansatra.mc.ui.example;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The example application: one workbench window showing the plug-in's parts.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			return PlatformUI.createAndRunWorkbench(display, new Advisor());
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			// Closing has to run on the UI thread, so stop hands it to the display and waits.
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}
}

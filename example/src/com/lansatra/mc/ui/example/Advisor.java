/*
 * Makes the workbench open its first window in the standard perspective and, once startup is done,
 * opens the example editor there.
 */
package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.idesupport.StandardPerspective;

import org.eclipse.ui.PartInitException;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Opens the window in the plug-in's perspective, with the example editor.
 */
public class Advisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		return StandardPerspective.ID;
	}

	@Override
	public void postStartup() {
		try {
			// Runs after startup, so an active window and page exist to open the editor into.
			getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.openEditor(new ExampleEditorInput(), ExampleEditor.ID);
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}
}

package com.lansatra.mc.ui.formpage.commands.internal;

import com.lansatra.mc.ui.UIPlugin;

import java.io.PrintStream;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * Utility class to lookup the current context for UI commands
 */
public class ContextLookup {

	/**
	 * Returns the control of the active form page as context, or null if no
	 * form page is active.
	 * 
	 * @param out
	 *            output channel
	 * @return context
	 */
	public static Object getContext(PrintStream out) {
		// get active form editor
		final IEditorPart activeEditor = getActiveEditor();
		// Only a page that is an IFormPage gives a context. Any other active page gives null.
		if (activeEditor instanceof IFormPage) {
			// use active form editor (control) as context
			return ((IFormPage) activeEditor).getPartControl();
		}
		return null;
	}

	/**
	 * Returns null when there is no active window or page. The editor may be of any type.
	 */
	static final IEditorPart getActiveMainEditor() {
		// get main window
		IWorkbenchWindow ww = UIPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow();
		if (ww != null) {
			// get active page
			IWorkbenchPage wp = ww.getActivePage();
			if (wp == null) {
				return null;
			}
			// return active editor
			return wp.getActiveEditor();
		}
		return null;
	}

	static final IEditorPart getActiveEditor() {
		// check if active editor is a form editor
		final IEditorPart part = getActiveMainEditor();
		// Editors that are not FormEditors yield null, so UI commands then find no context.
		if (part instanceof FormEditor) {
			// return active editor in multi page form editor
			FormEditor mpep = (FormEditor) part;
			return mpep.getActiveEditor();
		} else {
			return null;
		}
	}
}

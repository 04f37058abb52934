package com.lansatra.mc.ui.idesupport;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The plug-in's perspective: the editor area, to which views are added through perspective
 * extensions.
 */
public class StandardPerspective implements IPerspectiveFactory {

	public static final String ID = "com.lansatra.mc.ui.idesupport.StandardPerspective"; //$NON-NLS-1$

	private static boolean s_closedWithEditor;

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}

	/**
	 * Called when a form editor is disposed: true when the window closed with it, that is, when no
	 * page was left.
	 */
	public static void setClosedWithEditor(boolean closedWithEditor) {
		s_closedWithEditor = closedWithEditor;
	}
}

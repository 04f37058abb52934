package com.lansatra.mc.ui.handlers;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;

/**
 * Context menu of a viewer, with the groups its contributions are placed after: group.top,
 * group.viewerSetup and group.edit, then the additions of registered popup menus.
 */
public class MCContextMenuManager extends MenuManager {
	private static final String GROUP_TOP = "group.top"; //$NON-NLS-1$
	private static final String GROUP_VIEWER_SETUP = "group.viewerSetup"; //$NON-NLS-1$
	private static final String GROUP_EDIT = "group.edit"; //$NON-NLS-1$

	public MCContextMenuManager(String id) {
		super(null, id);
		add(new GroupMarker(GROUP_TOP));
		add(new Separator(GROUP_VIEWER_SETUP));
		add(new Separator(GROUP_EDIT));
		add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
	}
}

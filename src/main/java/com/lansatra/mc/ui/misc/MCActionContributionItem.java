/*
 * Contribution item for a JFace action that switches to text-only display when the plug-in's
 * accessibility preference asks for it.
 */
package com.lansatra.mc.ui.misc;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.preferences.MissionControlConstants;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;

/**
 * Action contribution item, that handles accessibility requirements. 
 */
public class MCActionContributionItem extends ActionContributionItem {
	public MCActionContributionItem(IAction action) {
		super(action);
		// The preference is read once here, so a later change to it only affects items built
		// afterwards.
		if (UIPlugin.getDefault().getPreferenceStore().getBoolean(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT)) {
			setMode(ActionContributionItem.MODE_FORCE_TEXT);
		}
	}

}

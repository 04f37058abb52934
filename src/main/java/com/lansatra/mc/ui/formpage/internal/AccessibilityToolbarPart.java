package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.IFormPageSelectorPart;

import java.util.Arrays;
import java.util.List;

/**
 * Used when running a delegate selector in accessibility mode.
 * All forms are put in one group and flattened. <br>
 * This selector is not visible, and has no GUIPart.
 */
public class AccessibilityToolbarPart implements IFormPageSelectorPart {
	/** Since we have a flattened list (and one group) we store the active group here. */
	private FormPageContributionGroup activeGroup;

	/**
	 * A single group is used as it is. Any other count, including zero, builds one "all" group of
	 * every visible item, and each item's label gets its group name as a prefix.
	 */
	public void init(List<FormPageContributionGroup> groups) {
		if (groups.size() == 1) {
			activate(groups.get(0));
		} else {
			FormPageContributionGroup allItemsGroup = new FormPageContributionGroup("all"); //$NON-NLS-1$
			allItemsGroup.addAll(FormPageContributionToolkit.flattenButPreserveGroupNames(groups));
			activate(allItemsGroup);
		}
	}

	/**
	 * @return this single group containing the selected page
	 */
	public List<FormPageContributionGroup> getGroups() {
		// Always a one-element list holding the active group, so callers see the same single group
		// that init activated.
		return Arrays.asList(activeGroup);
	}

	/**
	 * Only stores the group: nothing is notified and no widget is touched, because this part has
	 * no GUI.
	 */
	public void activate(FormPageContributionGroup group) {
		activeGroup = group;
	}

	public FormPageContributionGroup getActive() {
		return activeGroup;
	}

	/**
	 * Always false, because there is never a visible control to take focus.
	 */
	public boolean tryFocus() {
		return false;
	}
}

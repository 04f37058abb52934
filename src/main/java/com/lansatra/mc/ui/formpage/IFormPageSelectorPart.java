package com.lansatra.mc.ui.formpage;

import java.util.List;

/**
 * A Form page selector part provides the link between the form pages and the
 * form page model in a FormEditor.
 * 
 */
public interface IFormPageSelectorPart {
	/**
	 * Init with a list of form page contribution groups. The selector part
	 * should be initiated by the IFormPageSelectorPart when all
	 * FormPageContributionGroups are contributed.
	 */
	public void init(List<FormPageContributionGroup> groups);

	/**
	 * Returns all the FormPageContributionGroups for this selector part.
	 */
	public List<FormPageContributionGroup> getGroups();

	/**
	 * Sets the active FormPageContributionGroup. The active group will perform
	 * any neccessary activation required by the implementation like visual
	 * feedback.
	 * 
	 * @param group
	 *            The group to set active.
	 */
	public void activate(FormPageContributionGroup group);

	/**
	 * Returns the current active FormPageContributionGroup.
	 * 
	 * @return The currently active group
	 */
	public FormPageContributionGroup getActive();

	/**
	 * Instructs the IFormPageSelectorPart to try and move focus to the
	 * IFormPageSelectorPart
	 * 
	 * @return If focus was successfully activated.
	 */
	public boolean tryFocus();

}

package com.lansatra.mc.ui.wizards;

/**
 * Interface used to wire one page wizards to use as performFinish call the
 * performFinish method on the wizard page
 */
public interface IPerformFinishable {

	/**
	 * Return false to keep the wizard open.
	 */
	boolean performFinish();
}

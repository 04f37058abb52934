package com.lansatra.mc.ui.misc;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IHelpResource;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Finds the help of sections and form pages in the help system.
 */
public class HelpSupport {
	/**
	 * The key under which the workbench help system's setHelp stores a control's context id.
	 */
	private static final String HELP_KEY = "org.eclipse.ui.help"; //$NON-NLS-1$

	private HelpSupport() {
	}

	/**
	 * @return an action opening the first topic of the help context, or null when the context is
	 *         unknown or has no topic
	 */
	public static HelpAction getHelpAction(String contextId) {
		if (contextId != null) {
			IContext context = HelpSystem.getContext(contextId);
			if (context != null) {
				IHelpResource[] topics = context.getRelatedTopics();
				if (topics != null && topics.length > 0) {
					return new HelpAction(topics[0].getHref());
				}
			}
		}
		return null;
	}

	/**
	 * @return the help context id preset on the section with the workbench help system's setHelp,
	 *         or null
	 */
	public static String getHelpContextID(Section section) {
		Object id = section.getData(HELP_KEY);
		return id instanceof String ? (String) id : null;
	}
}

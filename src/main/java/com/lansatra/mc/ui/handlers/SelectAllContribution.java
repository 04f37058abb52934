/*
 * Adds one push item to a chosen popup menu that runs the workbench's standard select-all command,
 * shown with a localized label.
 */
package com.lansatra.mc.ui.handlers;

import org.eclipse.ui.menus.AbstractContributionFactory;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IContributionRoot;
import org.eclipse.ui.services.IServiceLocator;

import com.lansatra.mc.ui.sections.Messages;

public class SelectAllContribution extends AbstractContributionFactory {

	public static String SELECT_ALL_COMMAND_ID = "org.eclipse.ui.edit.selectAll"; //$NON-NLS-1$
	public static String SELECT_ALL_LABEL = Messages.ViewerSectionPart_SELECT_ALL_TEXT;

	public SelectAllContribution(String popupId) {
		// The location URI puts the item after the group.edit group of the given popup; for
		// example, popupId "x" yields popup:x?after=group.edit.
		super("popup:" + popupId + "?after=" + "group.edit", "mission.control"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void createContributionItems(IServiceLocator serviceLocator, IContributionRoot additions) {
		CommandContributionItemParameter params = new CommandContributionItemParameter(serviceLocator, null,
				SELECT_ALL_COMMAND_ID, CommandContributionItem.STYLE_PUSH);
		params.label = SELECT_ALL_LABEL;
		// Passing no visibility expression keeps the item always visible.
		additions.addContributionItem(new CommandContributionItem(params), null);
	}

}

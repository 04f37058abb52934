/*
 * Static helpers for menu managers, command contribution items and commands; in debug mode labels
 * are prefixed with the id in brackets, so each entry shows its id.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.common.debug.Debug;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.services.IServiceLocator;

public class Toolkit {

	public static IContributionItem createPushItem(IServiceLocator serviceLocator, ActionFactory action) {
		// The action's command id serves as both the item id and the command id.
		return new CommandContributionItem(new CommandContributionItemParameter(serviceLocator, action.getCommandId(),
				action.getCommandId(), CommandContributionItem.STYLE_PUSH));
	}

	/**
	 * Creates a command contribution item. In debug mode the command id is prefixed to the label.
	 */
	public static IContributionItem createContribution(IServiceLocator locator, String commandId, String label, int style) {
		Map<?, ?> map = new HashMap<Object, Object>();
		if (Debug.isDebug()) {
			// Example: id a.b and label Sort give [a.b]  Sort.
			label = "[" + commandId + "]  " + label;
		}
		CommandContributionItemParameter cci_parameter = new CommandContributionItemParameter(locator,
				null, commandId, map, null, null, null, label, null, null, style, null, false);
		return new CommandContributionItem(cci_parameter);
	}

	/**
	 * Gets the command with the given id, defining it and its category if needed.
	 */
	public static Command createCommand(ICommandService cs, String commandName, String categoryName, String id) {
		Category category = cs.getCategory(null);
		// Defines the category only on first use; later calls leave its name as first given.
		if (!category.isDefined()) {
			category.define(categoryName, "");
		}

		Command command = cs.getCommand(id);
		// A command already defined keeps its original name and category, so a different
		// commandName here has no effect.
		if (!command.isDefined()) {
			command.define(commandName, null, category);
		}
		return command;
	}

	public static MenuManager createMenuManager(String name, String id) {
		// Same bracketed prefix as the item labels, using the menu id.
		if (Debug.isDebug()) {
			return new MenuManager("[" + id + "]  " + name, id);
		}
		return new MenuManager(name, id);
	}
}

/*
 * Handles the radio command of one child of a multi field: when its menu item becomes selected, it
 * makes that child the selected one, fires content.change and refreshes every sibling command so
 * that updateElement recomputes each radio's check.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.MultiField;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class MultiFieldHandler extends AbstractHandler implements IElementUpdater {

	/**
	 * Shared with every sibling handler and keyed by command id.
	 */
	private final Map<String, Field> m_buddyCommandIdFieldMap;
	private final Field m_child;
	private ICommandService m_commandService;
	private MultiField m_mainField;

	public MultiFieldHandler(ICommandService commandService, MultiField mainField, Field child, Map<String, Field> commandFieldMap) {
		m_buddyCommandIdFieldMap = commandFieldMap;
		m_mainField = mainField;
		m_commandService = commandService;
		m_child = child;
	}

	public void dispose() {
		// The map is shared, so clearing it here also empties it for the siblings.
		m_buddyCommandIdFieldMap.clear();
		m_commandService = null;
		m_mainField = null;
	}

	protected void updateAllChildren() {
		for (String key : m_buddyCommandIdFieldMap.keySet()) {
			m_commandService.refreshElements(key, null);
		}
	}

	protected Field getFieldFromCommandId(String id) {
		return m_buddyCommandIdFieldMap.get(id);
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object trigger = event.getTrigger();
		if (trigger instanceof Event) {
			Event e = (Event) trigger;
			// Selecting a radio item also sends an event to the item being deselected;
			// getSelection filters that one out, so only the newly chosen child acts.
			MenuItem item = (MenuItem) e.widget;
			if (item.getSelection()) {
				m_mainField.selectField(getFieldFromCommandId(event.getCommand().getId()));
				m_mainField.notifyListeners("content.change");
				updateAllChildren();
			}
		}
		return null;
	}

	public void updateElement(UIElement element, Map parameters) {
		// Checked only when the selected child is this exact instance.
		element.setChecked(m_mainField.getSelectedField() == m_child);
	}

}

/*
 * Keeps a menu check box and a command handler in step with one boolean entry on a Field: the
 * value is read with a fallback default, written back on run, and announced through the given
 * notification property.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.model.fields.Field;

import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Check-box action bound to one boolean setting of a field, stored under m_toggleKey. As a command
 * handler it toggles the same setting, and its menu items show the setting as their check state.
 */
public class FieldToggleHandler extends Action implements IHandler, IElementUpdater {
	private final Field m_field;
	private final String m_toggleKey;
	private final boolean m_defaultValue;
	private final String m_notificationProperty;

	public FieldToggleHandler(String text, Field field, String toggleKey, String notificationProperty, boolean defaultValue) {
		super(text, AS_CHECK_BOX);
		m_field = field;
		m_toggleKey = toggleKey;
		m_defaultValue = defaultValue;
		m_notificationProperty = notificationProperty;
		// Reading the stored value at construction makes the item's first display match the field.
		updateEnablement();
	}

	public FieldToggleHandler(Field field, String toggleKey, String notificationProperty, boolean defaultValue) {
		this(null, field, toggleKey, notificationProperty, defaultValue);
	}

	public void run() {
		// isChecked already holds the new state here: JFace flips a check-box action before
		// calling run, and execute flips it itself.
		m_field.setBoolean(m_toggleKey, isChecked());
		m_field.notifyListeners(m_notificationProperty);
	}

	public void updateEnablement() {
		setChecked(m_field.getBoolean(m_toggleKey, m_defaultValue));
	}

	public Object execute(ExecutionEvent event) {
		// Re-reading first makes the toggle start from the field's stored value rather than a
		// check state that may be stale.
		updateEnablement();
		setChecked(!isChecked());
		run();
		return null;
	}

	public void updateElement(UIElement element, Map parameters) {
		updateEnablement();
		element.setChecked(isChecked());
	}

	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	public void removeHandlerListener(IHandlerListener handlerListener) {
	}

	public void dispose() {
	}
}

package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.action.Action;

/**
 * Check-box action bound to one boolean setting of a field, stored under m_toggleKey.
 */
public class FieldToggleHandler extends Action {
	private final Field m_field;
	private final String m_toggleKey;
	private final boolean m_defaultValue;
	private final String m_notificationProperty;

	public FieldToggleHandler(String text, Field field, String toggleKey, String notificationPropery, boolean deafultValue) {
		super(text, AS_CHECK_BOX);
		m_field = field;
		m_toggleKey = toggleKey;
		m_defaultValue = deafultValue;
		m_notificationProperty = notificationPropery;
		updateEnablement();
	}

	/**
	 * isChecked already holds the new state. The value is stored first, then listeners are told
	 * through m_notificationProperty.
	 */
	public void run() {
		m_field.setBoolean(m_toggleKey, isChecked());
		m_field.notifyListeners(m_notificationProperty);
	}

	/**
	 * Falls back to m_defaultValue when nothing is stored, so the check mark matches what readers
	 * of the key see.
	 */
	public void updateEnablement() {
		setChecked(m_field.getBoolean(m_toggleKey, m_defaultValue));
	}
}

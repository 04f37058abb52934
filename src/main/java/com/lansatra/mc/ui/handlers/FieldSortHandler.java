/*
 * Command handler that tells one field's listeners to sort ascending or descending, with the
 * direction fixed when the handler is built.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.model.fields.Field;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class FieldSortHandler extends AbstractHandler implements IElementUpdater {
	private final Field m_field;
	private final String m_sortAction;

	/**
	 * true selects the ascending action string, false the descending one.
	 */
	public FieldSortHandler(Field field, boolean ascending) {
		m_field = field;
		if (ascending) {
			m_sortAction = "SET_SORT_ORDER_ASCENDING";
		} else {
			m_sortAction = "SET_SORT_ORDER_DESCENDING";
		}
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		m_field.notifyListeners(m_sortAction);
		return null;
	}

	/**
	 * Leaves menu elements unchanged, so no label or checked state shows the sort direction.
	 */
	@Override
	public void updateElement(UIElement element, Map parameters) {
	}
}

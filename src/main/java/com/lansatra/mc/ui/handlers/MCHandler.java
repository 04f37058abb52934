/*
 * Base for command handlers that toggle one boolean setting, which subclasses store and read
 * through setChecked and getChecked. execute writes the new state, then asks the command service
 * to refresh every element bound to the same command; that refresh calls updateElement, so all
 * menu items and buttons show the stored value.
 */
package com.lansatra.mc.ui.handlers;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public abstract class MCHandler extends AbstractHandler implements IElementUpdater {
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object trigger = event.getTrigger();
		// A MenuItem's new selection becomes the stored state; any other trigger, such as a key
		// binding or a toolbar button, toggles it.
		if (trigger instanceof Event && ((Event) trigger).widget instanceof MenuItem) {
			Event e = (Event) trigger;
			MenuItem item = (MenuItem) e.widget;
			setChecked(item.getSelection());
		} else {
			setChecked(!getChecked());
		}
		// Without an active site nothing is refreshed, though the setting has already changed.
		IWorkbenchSite site = HandlerUtil.getActiveSite(event);
		if (site != null) {
			ICommandService service = site.getService(ICommandService.class);
			if (service != null) {
				service.refreshElements(event.getCommand().getId(), null);
			}
		}
		return null;
	}

	abstract boolean getChecked();

	abstract void setChecked(boolean checked);

	public void updateElement(UIElement element, Map parameters) {
		element.setChecked(getChecked());
	}
}

package com.lansatra.mc.ui.accessibility;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Lets a drawn control take the focus by click or tab, and marks it with a focus rectangle while it
 * has the focus.
 */
public final class FocusTracker implements Listener {
	private final Control m_control;

	private FocusTracker(Control control) {
		m_control = control;
	}

	public static void enableFocusTracking(Control control) {
		FocusTracker tracker = new FocusTracker(control);
		control.addListener(SWT.MouseDown, tracker);
		control.addListener(SWT.FocusIn, tracker);
		control.addListener(SWT.FocusOut, tracker);
		control.addListener(SWT.Traverse, tracker);
		control.addListener(SWT.Paint, tracker);
	}

	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.MouseDown:
			m_control.setFocus();
			break;
		case SWT.FocusIn:
		case SWT.FocusOut:
			m_control.redraw();
			break;
		case SWT.Traverse:
			// tab moves the focus on instead of reaching the control as a key
			if (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
				event.doit = true;
			}
			break;
		case SWT.Paint:
			if (m_control.isFocusControl()) {
				Rectangle area = m_control.getBounds();
				event.gc.drawFocus(0, 0, area.width, area.height);
			}
			break;
		}
	}
}

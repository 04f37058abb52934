/*
 * Checks two tooltip helpers with synthetic events on an opened shell. ToolTipManager asks a
 * provider to fill a FormText and say whether to show it; the test reads the tip shell from
 * m_toolTip, checks it opens at the pointer's x and below its y, and that key down, mouse exit or
 * a click inside disposes it. ToolTipMouseTrackAdapter sets the table's tooltip text from the
 * element under the pointer and clears it elsewhere.
 */
package com.lansatra.mc.ui.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.model.fields.Row;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormText;
import org.junit.jupiter.api.Test;

class ToolTipsTest {

	/**
	 * Only x and y are set; every other field keeps its default.
	 */
	private static void send(org.eclipse.swt.widgets.Widget widget, int type, int x, int y) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		widget.notifyListeners(type, event);
	}

	@Test
	void toolTipShowsBelowThePointerAndClosesOnKeyExitOrClick() {
		Display display = Display.getCurrent();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			Composite composite = new Composite(shell, SWT.NONE);
			shell.setBounds(10, 10, 300, 200);
			// The shell is opened so display coordinates and tip bounds are real.
			shell.open();
			// A one-element array lets the lambda read a value the test changes later.
			boolean[] answer = {true};
			ToolTipManager manager = new ToolTipManager(composite, (formText, x, y) -> {
				formText.setText("<form>" + ToolTipManager.formatBoldRow("a<b") + "</form>", true, false);
				return answer[0];
			});

			send(composite, SWT.MouseHover, 20, 30);
			// Each hover makes a new tip shell, so the field is read again after every hover.
			Shell tip = manager.m_toolTip;
			assertTrue(tip.isVisible());
			// Converted to display coordinates, which the tip's bounds use.
			Point pointer = composite.toDisplay(20, 30);
			Rectangle bounds = tip.getBounds();
			assertEquals(pointer.x, bounds.x);
			assertTrue(bounds.y > pointer.y, bounds + " " + pointer);
			send(composite, SWT.KeyDown, 0, 0);
			assertTrue(tip.isDisposed());

			send(composite, SWT.MouseHover, 20, 30);
			tip = manager.m_toolTip;
			send(composite, SWT.MouseExit, 0, 0);
			assertTrue(tip.isDisposed());

			send(composite, SWT.MouseHover, 20, 30);
			tip = manager.m_toolTip;
			FormText label = (FormText) tip.getChildren()[0];
			send(label, SWT.MouseDown, 1, 1);
			assertTrue(tip.isDisposed());

			// a provider that declines gives no tip
			answer[0] = false;
			send(composite, SWT.MouseHover, 20, 30);
			// After a declining provider the field still holds a tip shell, and that shell is
			// disposed.
			assertTrue(manager.m_toolTip.isDisposed());
			// Angle brackets are escaped and the text wrapped in a bold paragraph.
			assertEquals("<p vspace='false'><b>a&lt;b&gt;</b></p>", ToolTipManager.formatBoldRow("a<b>"));
		} finally {
			shell.dispose();
		}
	}

	@Test
	void eachTableItemGetsItsTooltipFromTheProvider() {
		Display display = Display.getCurrent();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			Table table = new Table(shell, SWT.NONE);
			new TableItem(table, SWT.NONE).setData("first");
			// a row gives the provider the element it wraps
			new TableItem(table, SWT.NONE).setData(new Row("second", new Object[0]));
			shell.setSize(200, 200);
			shell.open();
			table.addMouseTrackListener(new ToolTipMouseTrackAdapter(table, element -> "tip of " + element));

			// Hovering just inside the top-left of the second row gives that row's tip.
			Rectangle second = table.getItem(1).getBounds();
			send(table, SWT.MouseHover, second.x + 2, second.y + 2);
			assertEquals("tip of second", table.getToolTipText());
			// Three rows below the second is past the last item, so there is no tooltip.
			send(table, SWT.MouseHover, second.x + 2, second.y + 3 * second.height);
			assertNull(table.getToolTipText());
			// One row up lands on the first row.
			send(table, SWT.MouseHover, second.x + 2, second.y - second.height + 2);
			assertEquals("tip of first", table.getToolTipText());
			send(table, SWT.MouseExit, 0, 0);
			assertNull(table.getToolTipText());
		} finally {
			shell.dispose();
		}
	}
}

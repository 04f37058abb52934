/*
 * Drives a master-detail wizard page inside a real, non-blocking wizard dialog. Part is a detail
 * part backed by a label; it records setVisible calls and reports a fixed error and a warning
 * message, and Page registers two such parts, the second with an error. The test finds the page's
 * table by walking its widget tree, fires selection events at it as a click would, and checks
 * which part becomes active, what is visible and what messages the dialog shows.
 */
package com.lansatra.mc.ui.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.wizards.OnePageWizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class MasterDetailWizardPageTest {

	static class Part implements IWizardPageDetailPart {
		final String m_name;
		final String m_error;
		/**
		 * Null until createPartControl runs.
		 */
		Label m_control;
		/**
		 * Holds the last value passed to setVisible, which the test checks apart from the label's
		 * own visibility.
		 */
		boolean m_visible;

		Part(String name, String error) {
			m_name = name;
			m_error = error;
		}

		public void createPartControl(Composite parent) {
			m_control = new Label(parent, SWT.NONE);
		}

		public Control getControl() {
			return m_control;
		}

		public void setVisible(boolean visible) {
			m_visible = visible;
		}

		public String getName() {
			return m_name;
		}

		public Image getImage() {
			return null;
		}

		public String getErrorMessage() {
			return m_error;
		}

		public String getMessage() {
			return "about " + m_name;
		}

		public int getMessageType() {
			// Every message is a warning, checked through the page's message type.
			return IMessageProvider.WARNING;
		}
	}

	static class Page extends MasterDetailWizardPage {
		final Part m_first = new Part("first", null);
		final Part m_second = new Part("second", "second is wrong");

		Page() {
			super("md", "Parts", null);
		}

		@Override
		public void registerDetailParts() {
			addDetailPart(m_first);
			addDetailPart(m_second);
		}

		public void checkStateChanged(CheckStateChangedEvent event) {
		}
	}

	/**
	 * Depth-first, each parent before its children; it returns the list it fills so a call can be
	 * used inline.
	 */
	private static <T> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				find(child, type, found);
			}
		}
		return found;
	}

	@Test
	void showsTheSelectedPartAndItsMessages() {
		Page page = new Page();
		page.setMessage("own message");
		WizardDialog dialog = new WizardDialog(null, new OnePageWizard(page));
		// Non-blocking, so open returns and the test can drive the page while the dialog is up.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Table table = find(page.getControl(), Table.class, new ArrayList<>()).get(0);
			assertEquals("first", table.getItem(0).getText());
			assertEquals("second", table.getItem(1).getText());
			// Before any selection no part is active and the page shows its own message.
			assertNull(page.getActiveDetailPart());
			assertEquals("own message", page.getMessage());

			table.setSelection(1);
			// Table.setSelection does not notify listeners, so the event is sent by hand with the
			// item set.
			Event event = new Event();
			event.item = table.getItem(1);
			table.notifyListeners(SWT.Selection, event);
			assertSame(page.m_second, page.getActiveDetailPart());
			assertTrue(page.m_second.m_visible);
			assertTrue(page.m_second.m_control.isVisible());
			assertFalse(page.m_first.m_control.isVisible());
			// The detail area shows a group titled with the active part's name.
			assertTrue(find(page.getControl(), Group.class, new ArrayList<>()).stream()
					.anyMatch(g -> "second".equals(g.getText())));
			// The active part's error message reaches the dialog.
			assertEquals("second is wrong", dialog.getErrorMessage());

			event = new Event();
			event.item = table.getItem(0);
			// A check click on row 0 also makes that part active and hides the previous one.
			event.detail = SWT.CHECK;
			table.getItem(0).setChecked(true);
			table.notifyListeners(SWT.Selection, event);
			assertSame(page.m_first, page.getActiveDetailPart());
			assertFalse(page.m_second.m_visible);
			assertTrue(page.m_first.m_control.isVisible());
			// The first part has no error, so the dialog's error clears and that part's message
			// shows.
			assertNull(dialog.getErrorMessage());
			assertEquals("about first", dialog.getMessage());
			assertEquals(IMessageProvider.WARNING, page.getMessageType());
		} finally {
			dialog.close();
		}
	}
}

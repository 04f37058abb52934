/*
 * Tests ErrorDialog's message and exception dialogs, TemporaryMessage's timed removal, and the
 * help icons on HelpAction and ExternalUrlAction. The dialogs are modal, so closeWhenOpen is
 * always called before the call that opens a dialog: its timer finds the dialog by title, records
 * its texts and closes it so the blocking call returns. spinUntil pumps the event loop while a
 * test waits for an asynchronous dialog or a timed message.
 */
package com.lansatra.mc.ui.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.handlers.ExternalUrlAction;
import com.lansatra.mc.ui.preferences.MissionControlConstants;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.ManagedForm;
import org.junit.jupiter.api.Test;

class DialogsTest {

	/** Closes the first shell titled title once it shows; the texts it held are put in the result. */
	static StringBuilder closeWhenOpen(Display display, String title) {
		StringBuilder texts = new StringBuilder();
		display.timerExec(50, new Runnable() {
			// 200 polls at 50 ms each give up after about ten seconds without closing anything.
			int m_tries = 200;

			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					// Shells that exist but are not showing yet are skipped until a later poll.
					if (title.equals(shell.getText()) && shell.isVisible()) {
						collect(shell, texts);
						// The marker lets callers that do not block tell when the dialog has been
						// found and closed.
						texts.append("[closed]");
						shell.close();
						return;
					}
				}
				if (--m_tries > 0) {
					display.timerExec(50, this);
				}
			}
		});
		return texts;
	}

	/**
	 * Walks the control tree depth-first and records label, text and button contents one per line;
	 * other composites are searched, and any other control adds nothing.
	 */
	private static void collect(Control control, StringBuilder texts) {
		if (control instanceof Label) {
			texts.append(((Label) control).getText()).append('\n');
		} else if (control instanceof Text) {
			texts.append(((Text) control).getText()).append('\n');
		} else if (control instanceof Button) {
			texts.append(((Button) control).getText()).append('\n');
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, texts);
			}
		}
	}

	static void spinUntil(Display display, java.util.function.BooleanSupplier done, long timeoutMillis) {
		// Runs until done is true or the timeout passes, and sleeps 5 ms whenever no event was
		// waiting so the loop does not spin at full speed. An interrupt only sets the flag again,
		// and the loop keeps going.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	@Test
	void errorAndExceptionDialogsShowTheirTextsAndDetails() throws Exception {
		Display display = Display.getCurrent();
		Shell shell = display.getActiveShell();

		StringBuilder texts = closeWhenOpen(display, "Error title");
		ErrorDialog.showError(shell, "Error title", "Something failed");
		assertTrue(texts.toString().contains("Something failed"), texts.toString());

		// the details hold the stack trace, causes included; a null message shows only the details
		Exception exception = new IllegalStateException("outer", new IOException("disk full"));
		texts = closeWhenOpen(display, "Exception title");
		ErrorDialog.showException(shell, "Exception title", "Could not save", exception);
		String shown = texts.toString();
		assertTrue(shown.contains("Could not save"), shown);
		assertTrue(shown.contains("java.lang.IllegalStateException: outer"), shown);
		assertTrue(shown.contains("Caused by: java.io.IOException: disk full"), shown);
		// The details include this test method's own stack frame, which shows the full trace is
		// there and not just the message.
		assertTrue(shown.contains("DialogsTest.errorAndExceptionDialogsShow"), shown);

		texts = closeWhenOpen(display, "No message");
		ErrorDialog.showException(shell, "No message", new RuntimeException());
		// Without a message, the dialog's texts start with the exception class name from the
		// details.
		assertTrue(texts.toString().trim().startsWith("java.lang.RuntimeException"), texts.toString());
	}

	/** Runs call on another thread and returns the texts of the dialog titled title it opened. */
	private static String openedFromOtherThread(Display display, String title, Runnable call) throws Exception {
		// The timer is scheduled before the thread starts, so it is polling before the dialog can
		// appear.
		StringBuilder texts = closeWhenOpen(display, title);
		Thread thread = new Thread(call);
		thread.start();
		// join returns even though this is the UI thread, because the call only queues the dialog;
		// it opens when spinUntil pumps events.
		thread.join();
		spinUntil(display, () -> texts.toString().endsWith("[closed]"), 20000);
		return texts.toString();
	}

	@Test
	void asyncDialogsOpenOnTheUiThreadWhenCalledFromAnother() throws Exception {
		Display display = Display.getCurrent();
		String texts = openedFromOtherThread(display, "Async exception",
				() -> ErrorDialog.showExceptionDialogAsync("Async exception", new IOException("no route")));
		assertTrue(texts.contains("java.io.IOException: no route"), texts);
		texts = openedFromOtherThread(display, "Async error",
				() -> ErrorDialog.showErrorDialogAsync(display, "Async error", "Bad input"));
		assertTrue(texts.contains("Bad input"), texts);
		texts = openedFromOtherThread(display, "Async warning",
				() -> ErrorDialog.showWarningDialogAsync(display, "Async warning", "Careful"));
		assertTrue(texts.contains("Careful"), texts);
	}

	@Test
	void temporaryMessageIsRemovedAfterItsDelayUnlessTheDelayIsMinusOne() {
		Display display = Display.getCurrent();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			ManagedForm form = new ManagedForm(shell);
			form.getForm().setText("Form"); // messages show in the form's heading
			shell.setSize(400, 300);
			shell.layout(true, true);
			TemporaryMessage message = new TemporaryMessage("Saved", IMessageProvider.INFORMATION);
			// A 100 ms delay: the message shows in the form heading at once with its type, and it
			// is cleared once the delay passes while events are pumped.
			message.setDelay(100);
			message.show(form.getMessageManager(), display);
			assertEquals("Saved", form.getForm().getMessage());
			assertEquals(IMessageProvider.INFORMATION, form.getForm().getMessageType());
			spinUntil(display, () -> form.getForm().getMessage() == null, 5000);
			assertNull(form.getForm().getMessage());

			TemporaryMessage lasting = new TemporaryMessage("Kept", IMessageProvider.WARNING);
			// A delay of -1 keeps the message, and the 300 ms spin with a condition that is never
			// true only lets time pass.
			lasting.setDelay(-1);
			lasting.show(form.getMessageManager(), display);
			spinUntil(display, () -> false, 300);
			assertEquals("Kept", form.getForm().getMessage());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void helpAndUrlActionsCarryTheHelpIcon() {
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		HelpAction help = new HelpAction("/com.lansatra.mc.ui/help.html");
		assertEquals(UIPlugin.getDefault().getMCImageDescriptor("help.gif"), help.getImageDescriptor());
		assertEquals("Help", help.getToolTipText());
		assertNull(help.getText());
		// With the accessibility option on, a newly built help action gets the text "Help"; the
		// first action, built while the option was off, had no text.
		store.setValue(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT, true);
		try {
			assertEquals("Help", new HelpAction("/x.html").getText());
		} finally {
			store.setToDefault(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT);
		}
		ExternalUrlAction url = new ExternalUrlAction("https://example.org", "Web site");
		// ExternalUrlAction uses the same help icon, and its text comes from the second
		// constructor argument.
		assertEquals(UIPlugin.getDefault().getMCImageDescriptor("help.gif"), url.getImageDescriptor());
		assertEquals("Web site", url.getText());
	}
}

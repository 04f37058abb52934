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
			int m_tries = 200;

			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (title.equals(shell.getText()) && shell.isVisible()) {
						collect(shell, texts);
						texts.append("[closed]"); //$NON-NLS-1$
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

		StringBuilder texts = closeWhenOpen(display, "Error title"); //$NON-NLS-1$
		ErrorDialog.showError(shell, "Error title", "Something failed"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(texts.toString().contains("Something failed"), texts.toString()); //$NON-NLS-1$

		// the details hold the stack trace, causes included; a null message shows only the details
		Exception exception = new IllegalStateException("outer", new IOException("disk full")); //$NON-NLS-1$ //$NON-NLS-2$
		texts = closeWhenOpen(display, "Exception title"); //$NON-NLS-1$
		ErrorDialog.showException(shell, "Exception title", "Could not save", exception); //$NON-NLS-1$ //$NON-NLS-2$
		String shown = texts.toString();
		assertTrue(shown.contains("Could not save"), shown); //$NON-NLS-1$
		assertTrue(shown.contains("java.lang.IllegalStateException: outer"), shown); //$NON-NLS-1$
		assertTrue(shown.contains("Caused by: java.io.IOException: disk full"), shown); //$NON-NLS-1$
		assertTrue(shown.contains("DialogsTest.errorAndExceptionDialogsShow"), shown); //$NON-NLS-1$

		texts = closeWhenOpen(display, "No message"); //$NON-NLS-1$
		ErrorDialog.showException(shell, "No message", new RuntimeException()); //$NON-NLS-1$
		assertTrue(texts.toString().trim().startsWith("java.lang.RuntimeException"), texts.toString()); //$NON-NLS-1$
	}

	/** Runs call on another thread and returns the texts of the dialog titled title it opened. */
	private static String openedFromOtherThread(Display display, String title, Runnable call) throws Exception {
		StringBuilder texts = closeWhenOpen(display, title);
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		spinUntil(display, () -> texts.toString().endsWith("[closed]"), 20000); //$NON-NLS-1$
		return texts.toString();
	}

	@Test
	void asyncDialogsOpenOnTheUiThreadWhenCalledFromAnother() throws Exception {
		Display display = Display.getCurrent();
		String texts = openedFromOtherThread(display, "Async exception", //$NON-NLS-1$
				() -> ErrorDialog.showExceptionDialogAsync("Async exception", new IOException("no route"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(texts.contains("java.io.IOException: no route"), texts); //$NON-NLS-1$
		texts = openedFromOtherThread(display, "Async error", //$NON-NLS-1$
				() -> ErrorDialog.showErrorDialogAsync(display, "Async error", "Bad input")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(texts.contains("Bad input"), texts); //$NON-NLS-1$
		texts = openedFromOtherThread(display, "Async warning", //$NON-NLS-1$
				() -> ErrorDialog.showWarningDialogAsync(display, "Async warning", "Careful")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(texts.contains("Careful"), texts); //$NON-NLS-1$
	}

	@Test
	void temporaryMessageIsRemovedAfterItsDelayUnlessTheDelayIsMinusOne() {
		Display display = Display.getCurrent();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			ManagedForm form = new ManagedForm(shell);
			form.getForm().setText("Form"); // messages show in the form's heading //$NON-NLS-1$
			shell.setSize(400, 300);
			shell.layout(true, true);
			TemporaryMessage message = new TemporaryMessage("Saved", IMessageProvider.INFORMATION); //$NON-NLS-1$
			message.setDelay(100);
			message.show(form.getMessageManager(), display);
			assertEquals("Saved", form.getForm().getMessage()); //$NON-NLS-1$
			assertEquals(IMessageProvider.INFORMATION, form.getForm().getMessageType());
			spinUntil(display, () -> form.getForm().getMessage() == null, 5000);
			assertNull(form.getForm().getMessage());

			TemporaryMessage lasting = new TemporaryMessage("Kept", IMessageProvider.WARNING); //$NON-NLS-1$
			lasting.setDelay(-1);
			lasting.show(form.getMessageManager(), display);
			spinUntil(display, () -> false, 300);
			assertEquals("Kept", form.getForm().getMessage()); //$NON-NLS-1$
		} finally {
			shell.dispose();
		}
	}

	@Test
	void helpAndUrlActionsCarryTheHelpIcon() {
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
		HelpAction help = new HelpAction("/com.lansatra.mc.ui/help.html"); //$NON-NLS-1$
		assertEquals(UIPlugin.getDefault().getMCImageDescriptor("help.gif"), help.getImageDescriptor()); //$NON-NLS-1$
		assertEquals("Help", help.getToolTipText()); //$NON-NLS-1$
		assertNull(help.getText());
		store.setValue(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT, true);
		try {
			assertEquals("Help", new HelpAction("/x.html").getText()); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			store.setToDefault(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT);
		}
		ExternalUrlAction url = new ExternalUrlAction("https://example.org", "Web site"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(UIPlugin.getDefault().getMCImageDescriptor("help.gif"), url.getImageDescriptor()); //$NON-NLS-1$
		assertEquals("Web site", url.getText()); //$NON-NLS-1$
	}
}

package com.lansatra.mc.ui.misc;

import java.util.Random;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.IMessageManager;

/**
 * A handler for temporary messages that will appear and then be removed after a while.
 */
public class TemporaryMessage {
	private final static Random RND = new Random();
	private final String m_key;
	private final String m_messageText;
	private final Object m_data;
	private final int m_type;

	/**
	 * Milliseconds before the message is removed.
	 */
	private int m_delay = 2000;

	/**
	 * Creates a temporary message.
	 * Will generate a random key used to identify this message in IMessageManager.
	 * It to support disposal of the message after a while.
	 * 
	 * @param messageText
	 *            the message text.
	 * @param type
	 *            the type, see {@link IMessageProvider} for message types.
	 */
	public TemporaryMessage(String messageText, int type) {
		this(null, messageText, null, type);
	}

	/**
	 * Create the message with all information given
	 * 
	 * @param key
	 *            string that identifies the message uniquely, if null a random value will be
	 *            generated.
	 * @param messageText
	 *            the message text, null is treated as an empty text.
	 * @param data
	 *            any optional data to be attaching to the message.
	 * @param type
	 *            the type, see {@link IMessageProvider} for message types.
	 */
	public TemporaryMessage(String key, String messageText, Object data, int type) {
		// The key is needed later to remove exactly this message from the manager.
		m_key = (key == null) ? Long.toString(RND.nextLong()) : key;
		m_type = type;
		m_data = data;
		m_messageText = (messageText == null) ? "" : messageText;
	}

	/**
	 * Creates a messages based on the input status, will use the text within the status
	 * as message text
	 * 
	 * @param status
	 *            the status to show
	 */
	public TemporaryMessage(IStatus status) {
		this(null, status.getMessage(), null, translateStatusCodeToMessageProviderCode(status.getSeverity()));
	}

	/**
	 * Any other severity, such as OK or CANCEL, maps to NONE.
	 */
	private static int translateStatusCodeToMessageProviderCode(int statusCode) {
		if (statusCode == IStatus.ERROR) {
			return IMessageProvider.ERROR;
		} else if (statusCode == IStatus.WARNING) {
			return IMessageProvider.WARNING;
		} else if (statusCode == IStatus.INFO) {
			return IMessageProvider.INFORMATION;
		} else {
			return IMessageProvider.NONE;
		}
	}

	/**
	 * Time to show the message; setting this value to -1 will disable the automatic disposal of the message.
	 * 
	 * @param milliseconds
	 *            the time in milliseconds
	 */
	public void setDelay(int milliseconds) {
		// Display.timerExec with a negative delay schedules nothing, so -1 leaves the message in
		// place.
		m_delay = milliseconds;
	}

	/**
	 * @return The time to show the message (milliseconds), -1 will mean no time limit ie no removal ever.
	 */
	public int getDelay() {
		return m_delay;
	}

	/**
	 * Show the message.
	 * It will have a limited lifetime in the IMessageManager so it will be automatically
	 * disposed of when the time has passed.
	 * 
	 * @param manager
	 *            the message manager that will handle the message.
	 * @param display
	 *            the display that handles the manager.
	 */
	public void show(final IMessageManager manager, final Display display) {
		// Checked only when assertions are enabled. Otherwise a null or disposed display makes
		// both steps do nothing.
		assert isDisplayOK(display);
		showMessage(manager, display);
		hideMessage(manager, display);
	}

	private void showMessage(final IMessageManager manager, final Display display) {
		if (isDisplayOK(display)) {
			// syncExec adds the message before show returns, so the removal scheduled next cannot
			// run first.
			display.syncExec(new Runnable() {
				@Override
				public void run() {
					if (isDisplayOK(display)) {
						manager.addMessage(m_key, m_messageText, m_data, m_type);
					}
				}
			});
		}
	}

	private static boolean isDisplayOK(final Display display) {
		if (display != null && !display.isDisposed()) {
			return true;
		}
		return false;
	}

	private void hideMessage(final IMessageManager manager, final Display display) {
		if (isDisplayOK(display)) {
			// Display.timerExec must be called on the UI thread, so it is scheduled from within
			// asyncExec.
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					// The display may be disposed between scheduling and running, so each runnable
					// checks it again.
					if (isDisplayOK(display)) {
						display.timerExec(m_delay, new Runnable() {
							@Override
							public void run() {
								if (isDisplayOK(display)) {
									manager.removeMessage(m_key);
								}
							}
						});
					}
				}
			});
		}
	}
}

package com.lansatra.mc.ui.misc;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Toolkit for displaying exceptions to the user in an exception
 * dialog. 
 */
public class ErrorDialog 
{	
	/**
	 * Static helpers only; never instantiated.
	 */
	private ErrorDialog() {
	}
	
	/**
	 * Displays an error dialog with custom message and title.
	 * @param shell - the shell.
	 * @param title - the title.
	 * @param message - the message.
	 */
	public static void showError(Shell shell, String title, String message) {
		MessageDialog.openError(shell, title, message);
	}

	/**
	 * Displays an exception dialog with a custom title, using the
	 * exception message as dialog message.
	 * @param shell - the shell.
	 * @param title - the dialog title.
	 * @param e - the exception.
	 */
	public static void showException(Shell shell, String title, Throwable e) {
		// The dialog message comes from the throwable and may be null. A null throwable throws
		// NullPointerException here.
		ExceptionDialog.openExceptionDialog(shell, title,
				e.getMessage(), e);
	}

	/**
	 * Displays an exception dialog with a custom message and title.
	 * @param shell - the shell.
	 * @param title - the dialog title.
	 * @param message - the dialog message.
	 * @param e - the exception.
	 */
	public static void showException(Shell shell, String title, 
			String message, Throwable e) {
		ExceptionDialog.openExceptionDialog(shell, title, message, e);
	}

	/**
	 * Convenience method for exception dialog.
	 * @param display 
	 * @param title
	 * @param message
	 * @param exception
	 */
	public static void showExceptionDialogAsync(final Display display, final String title,
			final String message, final Throwable exception) {
		// asyncExec runs the dialog later on the display's UI thread, so this may be called from
		// any thread. It returns before the dialog opens. The active shell is read when the
		// runnable runs and may be null if no shell is active.
		display.asyncExec(new Runnable() {
			public void run() {
				ErrorDialog.showException(display.getActiveShell(), title, message,
						exception);
			}
		});
	}
			
	/**
	 * Convenience method for exception dialog.
	 * @param display
	 * @param title
	 * @param exception
	 */
	public static void showExceptionDialogAsync(final Display display, final String title, final Throwable exception) {
		// The message is read on the calling thread, before the dialog is queued.
		showExceptionDialogAsync(display, title, exception.getMessage(), exception);
	}
	

	/**
	 * Convenience method for exception dialog.
	 * @param title
	 * @param exception
	 */
	public static void showExceptionDialogAsync(final String title, final Throwable exception) {
		// Uses the default display, so callers need no widget or display at hand.
		showExceptionDialogAsync(Display.getDefault(), title, exception.getMessage(), exception);
	}

	/**
	 * Convenience method for exception dialog.
	 * @param title
	 * @param message
	 * @param exception
	 */
	public static void showExceptionDialogAsync(final String title, final String message, final Throwable exception) {
		showExceptionDialogAsync(Display.getDefault(), title, message, exception);
	}

	/**
	 * Convenience method for error dialog.
	 * @param display
	 * @param title
	 * @param message
	 */
	public static void showErrorDialogAsync(final Display display, final String title, final String message) {
		// Same threading as the exception variant: queued on the UI thread, with the shell picked
		// when it runs.
		display.asyncExec(new Runnable() {
			public void run() {
				ErrorDialog.showError(display.getActiveShell(), title, message);		
			}		
		});		
	}
	
	/**
	 * Convenience method for warning dialog.
	 * @param display
	 * @param title
	 * @param message
	 */
	public static void showWarningDialogAsync(final Display display, final String title, final String message) {
		display.asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openWarning(display.getActiveShell(), title, message);		
			}		
		});		
	}

}

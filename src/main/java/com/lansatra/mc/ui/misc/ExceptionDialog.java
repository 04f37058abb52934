package com.lansatra.mc.ui.misc;

import com.lansatra.mc.common.util.ExceptionToolkit;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An error dialog with a message and, below it, the details of an exception: its stack trace,
 * causes included.
 */
public class ExceptionDialog extends IconAndMessageDialog {
	private final String m_title;
	private final Throwable m_exception;

	private ExceptionDialog(Shell parentShell, String title, String message, Throwable exception) {
		super(parentShell);
		m_title = title;
		this.message = message;
		m_exception = exception;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Opens the dialog and returns when the user closes it.
	 *
	 * @param shell
	 *            the parent shell, may be null
	 * @param title
	 *            the dialog title
	 * @param message
	 *            the message shown above the details, none if null
	 * @param exception
	 *            the exception whose details are shown
	 */
	public static void openExceptionDialog(Shell shell, String title, String message, Throwable exception) {
		new ExceptionDialog(shell, title, message, exception).open();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(m_title);
	}

	@Override
	protected Image getImage() {
		return getErrorImage();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		createMessageArea(parent);
		Text text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setText(ExceptionToolkit.toString(m_exception));
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).hint(500, 200).applyTo(text);
		return text;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}

/*
 * Hands out lazily created table and composite fonts and the workbench's list and info system
 * colours. Each font getter creates its font once, the first time it is asked for. It reads the
 * default font of a short-lived Table or Composite on the active workbench window's shell and
 * derives a bold, italic, bold-italic or unchanged variant from it. The five fonts are kept in
 * fields until dispose() releases them. The colour getters look up Display system colours on every
 * call and cache nothing.
 */
package com.lansatra.mc.ui;

import com.lansatra.mc.ui.misc.FontToolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class MCFontColorToolkit {

	private Font m_compositeFont;
	private Font m_boldTableFont;
	private Font m_normalTableFont;
	private Font m_boldItalicTableFont;
	private Font m_italicTableFont;

	/**
	 * Returns a bold table font, created on first use. The caller is
	 * responsible for calling {@link #dispose()}.
	 * 
	 * @return A bold table font.
	 */
	public Font getBoldTableFont() {
		// The null check makes the font a per-instance singleton, so repeated calls return the
		// same Font object until dispose().
		if (m_boldTableFont == null) {
			Shell shell = UIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
			// The Table exists only so its platform default font can be read; it is parented to
			// the active window's shell because SWT widgets need a parent.
			Table t = new Table(shell, SWT.NONE);
			m_boldTableFont = FontToolkit.deriveFont(shell.getDisplay(), t.getFont(), SWT.BOLD, -1);
			// The table is disposed as soon as its font has been read; only the derived font is
			// kept in the field.
			t.dispose();
		}
		return m_boldTableFont;
	}

	/**
	 * Returns a normal table font, created on first use. The caller is
	 * responsible for calling {@link #dispose()}.
	 * 
	 * @return A normal table font.
	 */
	public Font getNormalTableFont() {
		if (m_normalTableFont == null) {
			Shell shell = UIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
			Table t = new Table(shell, SWT.NONE);
			m_normalTableFont = FontToolkit.deriveFont(shell.getDisplay(), t.getFont(), SWT.NONE, -1);
			t.dispose();
		}
		return m_normalTableFont;
	}

	/**
	 * Returns a bold font, created on first use. The caller is responsible
	 * for calling {@link #dispose()}.
	 * 
	 * @return A bold font.
	 */
	public Font getStandardBoldFont() {
		if (m_compositeFont == null) {
			Shell shell = UIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
			// A plain Composite rather than a Table supplies the base font here, so this bold font
			// follows the general widget font instead of the table font.
			Composite composite = new Composite(shell, SWT.NONE);
			m_compositeFont = FontToolkit.deriveFont(composite.getDisplay(), composite.getFont(), SWT.BOLD, -1);
			composite.dispose();
		}
		return m_compositeFont;
	}

	public Font getItalicTableFont() {
		if (m_italicTableFont == null) {
			Shell shell = UIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
			Table t = new Table(shell, SWT.NONE);
			m_italicTableFont = FontToolkit.deriveFont(shell.getDisplay(), t.getFont(), SWT.ITALIC, -1);
			t.dispose();
		}
		return m_italicTableFont;
	}

	public Font getBoldItalicTableFont() {
		if (m_boldItalicTableFont == null) {
			Shell shell = UIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
			Table t = new Table(shell, SWT.NONE);
			m_boldItalicTableFont = FontToolkit.deriveFont(shell.getDisplay(), t.getFont(), SWT.BOLD | SWT.ITALIC, -1);
			t.dispose();
		}
		return m_boldItalicTableFont;
	}

	/**
	 * Dispose any lazy created fonts.
	 */
	public void dispose() {
		// Order does not matter, since each font is released on its own and disposeFont skips any
		// that was never created.
		disposeFont(m_boldTableFont);
		disposeFont(m_italicTableFont);
		disposeFont(m_boldItalicTableFont);
		disposeFont(m_normalTableFont);
		disposeFont(m_compositeFont);
	}

	private void disposeFont(Font font) {
		// The guard lets dispose() run when some getters were never called (field still null) or a
		// font was already disposed elsewhere.
		if (font != null && !font.isDisposed()) {
			font.dispose();
		}
	}

	/**
	 * System colours belong to the Display, so callers use them as returned and must not dispose
	 * them.
	 */
	public Color getDefaultBackgroundColor() {
		Display d = UIPlugin.getDefault().getWorkbench().getDisplay();
		return d.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
	}

	public Color getDefaultForegroundColor() {
		Display d = UIPlugin.getDefault().getWorkbench().getDisplay();
		return d.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
	}

	public Color getFilterBackgroundColor() {
		Display d = UIPlugin.getDefault().getWorkbench().getDisplay();
		return d.getSystemColor(SWT.COLOR_INFO_BACKGROUND);
	}

	public Color getFilterForegroundColor() {
		Display d = UIPlugin.getDefault().getWorkbench().getDisplay();
		return d.getSystemColor(SWT.COLOR_INFO_FOREGROUND);
	}
}

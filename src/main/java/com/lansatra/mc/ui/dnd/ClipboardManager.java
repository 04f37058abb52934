/*
 * Copies tabular data to the system clipboard as plain text. Cells are separated by tabs and rows
 * end with the platform line separator. A single shared instance holds the settings flags and a
 * text buffer. Each copy operation creates a new buffer while holding the clipboard's lock, fills
 * it with an optional header line and then one line per row, and writes the result with
 * setContents. There are two entry points: copyData draws through a FieldBaseRenderer, and
 * copySelection handles row and row-tree selections.
 */
package com.lansatra.mc.ui.dnd;

import com.lansatra.mc.ui.fields.FieldBaseRenderer;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.IRowTreeSelection;
import com.lansatra.mc.ui.model.fields.IStructuredRowSelection;
import com.lansatra.mc.ui.model.fields.Row;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * Jfr table copy! <p/> Very basic, copies as plain text with the data from each row separated by
 * tabs, and each row separated by new lines.
 */
public class ClipboardManager {

	/**
	 * This is the only instance in normal use. The constructor is package-private, so other code
	 * obtains it through getDefault.
	 */
	private static final ClipboardManager m_manager = new ClipboardManager();

	public final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

	public final String SPACE_INDENT = "   "; //$NON-NLS-1$

	public final String TAB = "\t"; //$NON-NLS-1$

	public final String LEFT_PARENTHESIS = "("; //$NON-NLS-1$

	public final String RIGHT_PARENTHESIS = ")"; //$NON-NLS-1$

	/**
	 * Besides holding the clipboard, this object is the lock that serializes every use of
	 * m_builder and m_newLine.
	 */
	protected final Clipboard m_clipboard = new Clipboard(null);

	/**
	 * The flags are volatile so a setter called on one thread is seen by a copy running on
	 * another. Copies read them while they build the text.
	 */
	protected volatile boolean m_onlyVisible = false;

	protected volatile boolean m_asRawData = true;

	protected volatile boolean m_indenctForStructure = true;

	protected volatile boolean m_copyColumnHeaders = true;

	protected volatile boolean m_asCsv = false;

	/**
	 * This is replaced at the start of each copy and is only valid while the clipboard lock is
	 * held.
	 */
	protected StringBuffer m_builder = null;
	// indicates that we are at the start of a new line and shall _not_ add a
	// column separator. Initialized with true so we don't get a prefix
	// before the first line.
	protected boolean m_newLine = true;

	ClipboardManager() {
	}

	public static ClipboardManager getDefault() {
		return m_manager;
	}

	public void copyData(Field[] fields, final Object[] data) {
		// The renderer decides the order of labels, cells and row ends, and these overrides send
		// each piece into m_builder.
		FieldBaseRenderer clipBoardRender = new FieldBaseRenderer() {

			@Override
			protected void renderLabel(Field field) {
				appendColumnSeparator();
				appendField(field);
			}

			@Override
			protected void renderText(Field field) {
				appendColumnSeparator();
				appendData(data, field);
			}

			@Override
			protected boolean acceptField(Field field) {
				// When only visible fields are copied, hidden fields are skipped entirely, so they
				// add neither a cell nor a tab.
				if (shouldCopyOnlyVisible() && !field.isVisible()) {
					return false;
				}
				return true;
			}

			@Override
			protected void endRow(int padCount) {
				// Padding adds empty cells so that short rows keep column alignment. For example,
				// after cell "x", endRow(2) yields "x", a tab, a tab, then the line separator. On
				// an empty row the first pad adds nothing because it is the first cell.
				for (int n = 0; n < padCount; n++) {
					appendColumnSeparator();
				}
				appendNewLine();
			}

			@Override
			protected void renderCaption(Field field) {
				// Captions are written only when column headers are enabled; otherwise the caption
				// produces no cell.
				if (m_copyColumnHeaders) {
					renderLabel(field);
				}
			}

		};
		synchronized (m_clipboard) {
			m_builder = new StringBuffer();
			clipBoardRender.renderFields(fields);
			setContents(m_builder.toString());
		}
	}

	public void copySelection(ISelection selection) {
		synchronized (m_clipboard) {
			// An empty selection leaves the existing clipboard contents untouched.
			if (selection.isEmpty()) {
				return;
			}
			// The row-tree check comes first, so a selection that implements both interfaces is
			// copied as a tree. Any other selection type throws and copies nothing.
			if (selection instanceof IRowTreeSelection) {
				copyRowTreeSelection((IRowTreeSelection) selection);
			} else if (selection instanceof IStructuredRowSelection) {
				copyRowSelection(selection);
			} else {
				throw new IllegalArgumentException(
						"ClipboardManager can't handle selections of type " + selection.getClass());
			}
		}
	}

	private void copyRowSelection(ISelection selection) {
		IStructuredRowSelection rs = (IStructuredRowSelection) selection;
		m_builder = new StringBuffer();
		if (shouldCopyColumnHeaders()) {
			copySelectionHeader(rs.getFields());
			appendNewLine();
		}
		copySelectionData(rs.getFields(), rs);
		setContents(m_builder.toString());
	}

	private void copyRowTreeSelection(IRowTreeSelection selection) {
		m_builder = new StringBuffer();
		TreePath[] paths = selection.getRowPaths();
		Field[] fields = selection.getFields();
		if (shouldCopyColumnHeaders()) {
			copySelectionHeader(fields);
			appendNewLine();
		}
		for (int i = 0; i < paths.length; i++) {
			// The last segment of each path is the row itself, and the number of segments gives
			// its depth.
			Row row = (Row) paths[i].getLastSegment();
			if (shouldIndentForStructure()) {
				// Root rows get no indent. A path of 3 segments gets 2 × 3 = 6 spaces, and these
				// go before the first cell, which carries no tab.
				appendSpaceIndent(paths[i].getSegmentCount() - 1);
			}
			appendRow(fields, row);
			appendNewLine();
		}
		setContents(m_builder.toString());
	}

	private void appendSpaceIndent(int indents) {
		for (int n = 0; n < indents; n++) {
			m_builder.append(SPACE_INDENT);
		}
	}

	public void dispose() {
		m_clipboard.dispose();
	}

	public boolean shouldCopyOnlyVisible() {
		return m_onlyVisible;
	}

	public boolean shouldCopyAsRawData() {
		return m_asRawData;
	}

	public void setCopyOnlyVisible(boolean onlyVisible) {
		m_onlyVisible = onlyVisible;
	}

	public void setCopyAsRawData(boolean asRawData) {
		m_asRawData = asRawData;
	}

	private void appendNewLine() {
		m_builder.append(LINE_SEPARATOR);
		// Setting the flag makes the next separator call skip the tab, so lines never start with a
		// tab.
		m_newLine = true;
	}

	private void appendColumnSeparator() {
		// For cells a, b and c on one line this produces "a", a tab, "b", a tab, "c".
		if (!m_newLine) {
			m_builder.append(TAB);
		} else {
			m_newLine = false;
		}
	}

	private void appendField(Field field) {
		// The header shows the name, with the unit in parentheses when one is present, for example
		// "Duration(ms)".
		m_builder.append(field.getName());
		String unit = field.getUnit();
		if (unit != null) {
			m_builder.append(LEFT_PARENTHESIS).append(unit).append(RIGHT_PARENTHESIS);
		}
	}

	private void appendData(Object[] data, Field field) {
		// The cell value is looked up by the field's INDEX in the row's column array. A null value
		// leaves the cell empty, but its separator has already been written, so the columns stay
		// aligned.
		Object dataObject = data[field.INDEX];
		if (dataObject != null) {
			// FIXME: We need to fix proper adapting
			if (shouldCopyAsRawData()) {
				// Raw mode uses the field's clipboard formatting. Otherwise the field's display
				// formatting is used.
				m_builder.append(field.formatForClipboard(dataObject));
			} else {
				m_builder.append(field.formatObject(dataObject));
			}
		}
	}

	public void setContents(String text) {
		// Any previous clipboard contents are replaced with this text as the only text transfer.
		m_clipboard.setContents(new Object[]{text}, new Transfer[]{TextTransfer.getInstance()});
	}

	private void copySelectionData(Field[] fields, IStructuredRowSelection selection) {
		Iterator it = selection.rowIterator();
		while (it.hasNext()) {
			appendRow(fields, (Row) it.next());
			appendNewLine();
		}
	}

	private void appendRow(Field[] fields, Row row) {
		for (int n = 0; n < fields.length; n++) {
			// This applies the same visibility filter as copySelectionHeader, so each header line
			// matches the data columns below it.
			if (shouldCopyOnlyVisible() && !fields[n].isVisible()) {
				continue;
			}
			appendColumnSeparator();
			appendData(row.getColumns(), fields[n]);
		}
	}

	private void copySelectionHeader(Field[] fields) {
		for (int n = 0; n < fields.length; n++) {
			if (shouldCopyOnlyVisible() && !fields[n].isVisible()) {
				continue;
			}
			appendColumnSeparator();
			appendField(fields[n]);
		}
	}

	public boolean shouldIndentForStructure() {
		return m_indenctForStructure;
	}

	public void setIndentForStructure(boolean indent) {
		m_indenctForStructure = indent;
	}

	public boolean shouldCopyColumnHeaders() {
		return m_copyColumnHeaders;
	}

	public void setCopyColumnHeaders(boolean checked) {
		m_copyColumnHeaders = checked;
	}

	/**
	 * CSV: cells quoted and separated by semicolons, lines ended by CRLF.
	 */
	public boolean shouldCopyAsCsv() {
		return m_asCsv;
	}

	public void setCopyAsCsv(boolean asCsv) {
		m_asCsv = asCsv;
	}

}

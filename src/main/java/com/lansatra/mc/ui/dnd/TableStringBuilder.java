/*
 * Builds table text one cell at a time, either as CSV with semicolon separators, every cell quoted
 * and CRLF row ends, or as plain text with tabs and the platform line separator. The newLine flag
 * links the methods: appendNewLine sets it, and the next cell clears it instead of writing a
 * separator. toString returns everything appended so far.
 */
package com.lansatra.mc.ui.dnd;

public class TableStringBuilder {
	private static final String CRLF = "\r\n"; //$NON-NLS-1$
	private static final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$
	private static final String SPACE_INDENT = "   "; //$NON-NLS-1$
	private static final String TAB = "\t"; //$NON-NLS-1$
	private static final String SEMI_COLON = ";"; //$NON-NLS-1$
	private static final String QUOTE = "\""; //$NON-NLS-1$
	private static final String DOUBLE_QUOTE = "\"\""; //$NON-NLS-1$
	private static final String LEFT_PARENTHESIS = "("; //$NON-NLS-1$
	private static final String RIGHT_PARENTHESIS = ")"; //$NON-NLS-1$
	private StringBuilder builder = new StringBuilder();
	/**
	 * Starts true so the very first cell of the output gets no leading separator.
	 */
	private boolean newLine = true;
	private boolean formatAsCsv;
	
	public TableStringBuilder(boolean formatAsCsv) {
		this.formatAsCsv = formatAsCsv;
	}

	public void appendNewLine() {
		builder.append(formatAsCsv ? CRLF : LINE_SEPARATOR);
		newLine = true;
	}
	
	private void appendColumnSeparator() {
		if (newLine) {
			newLine = false;
		} else {
			builder.append(formatAsCsv ? SEMI_COLON : TAB);
		}
	}
	
	public void appendCellHeader(String header, String unit) {
		appendColumnSeparator();
		// A header "Size" with unit "MB" becomes "Size(MB)", while a null unit leaves just the
		// header.
		String fieldStr = header + (unit == null ? "" : LEFT_PARENTHESIS + unit + RIGHT_PARENTHESIS); //$NON-NLS-1$
		builder.append(escapeCell(fieldStr));
	}

	public void appendCell(String cellValue, int indents) {
		// Indentation is applied only to the first cell of a row: with indents 2 that cell gets
		// six leading spaces, and later cells in the row get none.
		indents = newLine ? indents : 0;
		appendColumnSeparator();
		StringBuilder cellStringBuilder = new StringBuilder();
		for (int n = 0; n < indents; n++) {
			cellStringBuilder.append(SPACE_INDENT);
		}
		cellStringBuilder.append(cellValue);
		builder.append(escapeCell(cellStringBuilder.toString()));
	}

	private String escapeCell(String cell) {
		// In CSV mode embedded quotes are doubled and the cell is wrapped in quotes, so a"b
		// becomes "a""b".
		return formatAsCsv ? (QUOTE + cell.replaceAll(QUOTE, DOUBLE_QUOTE) + QUOTE) : cell;
	}

	@Override
	public String toString() {
		return builder.toString();
	}
}

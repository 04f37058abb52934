/*
 * Copies the rows selected in a viewer to the clipboard as text. The constructor listens to the
 * selection provider so the command's enabled state follows whether anything is selected. execute
 * reads the current selection, and copySelection builds a table through TableStringBuilder using
 * the clipboard manager's settings for CSV, headers, visible-only columns, raw values and
 * structural indent. appendRow writes one row's cells with the same column filter as the header
 * line, so headers and cells stay aligned.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.dnd.ClipboardManager;
import com.lansatra.mc.ui.dnd.TableStringBuilder;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.IRowTreeSelection;
import com.lansatra.mc.ui.model.fields.IStructuredRowSelection;
import com.lansatra.mc.ui.model.fields.Row;

import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;

public class CopySelectionHandler extends AbstractHandler {
	private final ISelectionProvider selectionProvider;

	public CopySelectionHandler(ISelectionProvider selectionProvider) {
		super();
		this.selectionProvider = selectionProvider;
		selectionProvider.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Until the first selection change fires, the enabled state stays at
				// AbstractHandler's default.
				setBaseEnabled(!event.getSelection().isEmpty());
			}
		});
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		copySelection(selectionProvider.getSelection());
		return null;
	}

	private static void copySelection(ISelection selection) {
		final ClipboardManager cbm = ClipboardManager.getDefault();
		// Empty selections, or selections of any other type, leave the clipboard untouched.
		if (!selection.isEmpty() && selection instanceof IStructuredRowSelection) {
			TableStringBuilder builder = new TableStringBuilder(cbm.shouldCopyAsCsv());
			IStructuredRowSelection rs = (IStructuredRowSelection) selection;
			Field[] fields = rs.getFields();
			boolean copyOnlyVisible = cbm.shouldCopyOnlyVisible();
			boolean copyRaw = cbm.shouldCopyAsRawData();
			if (cbm.shouldCopyColumnHeaders()) {
				for (Field field : fields) {
					if (!copyOnlyVisible || field.isVisible()) {
						builder.appendCellHeader(field.getName(), field.getUnit());
					}
				}
				builder.appendNewLine();
			}
			if (selection instanceof IRowTreeSelection) {
				for (TreePath path : ((IRowTreeSelection) selection).getRowPaths()) {
					Row row = (Row) path.getLastSegment();
					// Indent depth is the path's segment count minus one, so a root row gets 0 and
					// a row whose path has 3 segments gets 2.
					appendRow(builder, fields, row, cbm.shouldIndentForStructure() ? path.getSegmentCount() - 1 : 0, copyOnlyVisible, copyRaw);
					builder.appendNewLine();
				}
			} else {
				for (Iterator<?> it = rs.rowIterator(); it.hasNext();) {
					appendRow(builder, fields, (Row) it.next(), 0, copyOnlyVisible, copyRaw);
					builder.appendNewLine();
				}
			}
			cbm.setContents(builder.toString());
		}
	}

	private static void appendRow(TableStringBuilder builder, Field[] fields, Row row, int indents,
			boolean copyOnlyVisible, boolean copyRaw) {
		Object[] values = row.getColumns();
		for (Field field : fields) {
			if (!copyOnlyVisible || field.isVisible()) {
				// Values are looked up by the field's INDEX rather than its position in fields, so
				// filtered or reordered columns still read the right cell; a null value becomes an
				// empty cell.
				Object cellValue = values[field.INDEX];
				String cellValueStr = cellValue == null ? "" : //$NON-NLS-1$
						copyRaw ? field.formatForClipboard(cellValue) : field.formatObject(cellValue);
				builder.appendCell(cellValueStr, indents);
			}
		}
	}
}

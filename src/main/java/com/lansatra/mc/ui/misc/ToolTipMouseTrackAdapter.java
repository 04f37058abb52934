/*
 * Sets the tooltip of a Table or Tree from the item under the mouse pointer. On hover it finds the
 * item at the pointer, unwraps a Row to its element, and passes that to the provider for the text.
 * Leaving the control clears the tooltip.
 */
package com.lansatra.mc.ui.misc;

import com.lansatra.mc.ui.model.fields.Row;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

public class ToolTipMouseTrackAdapter extends MouseTrackAdapter {

	private final Composite treeOrTable;

	private final IToolTipTextProvider toolTipTextProvider;

	public ToolTipMouseTrackAdapter(Composite treeOrTable, IToolTipTextProvider toolTipTextProvider) {
		this.treeOrTable = treeOrTable;
		this.toolTipTextProvider = toolTipTextProvider;
	}

	@Override
	public void mouseHover(MouseEvent e) {
		// SWT throws on calls to a disposed widget, so hovers on a disposed control are ignored.
		if (!treeOrTable.isDisposed()) {
			Item item = getItem(new Point(e.x, e.y));
			if (item == null) {
				// A null text removes the tooltip while the pointer is over empty space.
				treeOrTable.setToolTipText(null);
			} else {
				treeOrTable.setToolTipText(toolTipTextProvider.getToolTipText(getElement(item)));
			}
		}
	}

	private Object getElement(Item item) {
		Object object = item.getData();
		if (object instanceof Row) {
			// FIXME: getElement() should be a part of the Row interface?
			return ((Row) object).getElement();
		}
		return object;
	}

	private Item getItem(Point point) {
		if (treeOrTable instanceof Table) {
			return ((Table) treeOrTable).getItem(point);
		} else if (treeOrTable instanceof Tree) {
			return ((Tree) treeOrTable).getItem(point);
		} else {
			// Any other composite has no items here, so hovering it always clears the tooltip.
			return null;
		}
	}

	@Override
	public void mouseExit(MouseEvent e) {
		treeOrTable.setToolTipText(null);
	}

}

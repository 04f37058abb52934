package com.lansatra.mc.ui.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Stacks the children top to bottom at the full width of the client area. The height is shared
 * equally, but a child never gets more than the maximum size of its {@link SimpleLayoutData}; what
 * it leaves goes to the others.
 */
public class SimpleLayout extends Layout {

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		int width = 0;
		int height = 0;
		for (Control child : composite.getChildren()) {
			Point size = child.computeSize(wHint, SWT.DEFAULT, flushCache);
			width = Math.max(width, size.x);
			height += Math.min(size.y, getMaximumSize(child));
		}
		return new Point(wHint == SWT.DEFAULT ? width : wHint, hHint == SWT.DEFAULT ? height : hHint);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		Control[] children = composite.getChildren();
		int[] heights = new int[children.length];
		boolean[] capped = new boolean[children.length];
		int free = area.height;
		int open = children.length;
		// Children whose maximum is below the equal share take their maximum; repeat until the
		// share fits all the others.
		boolean changed = true;
		while (changed && open > 0) {
			changed = false;
			int share = free / open;
			for (int i = 0; i < children.length; i++) {
				int max = getMaximumSize(children[i]);
				if (!capped[i] && max < share) {
					capped[i] = true;
					heights[i] = max;
					free -= max;
					open--;
					changed = true;
				}
			}
		}
		for (int i = 0; i < children.length; i++) {
			if (!capped[i]) {
				// The last open child takes the rounding rest.
				heights[i] = open == 1 ? free : free / open;
				free -= heights[i];
				open--;
			}
		}
		int y = area.y;
		for (int i = 0; i < children.length; i++) {
			children[i].setBounds(area.x, y, area.width, heights[i]);
			y += heights[i];
		}
	}

	private static int getMaximumSize(Control child) {
		Object data = child.getLayoutData();
		return data instanceof SimpleLayoutData ? ((SimpleLayoutData) data).getMaximumSize() : Integer.MAX_VALUE;
	}
}

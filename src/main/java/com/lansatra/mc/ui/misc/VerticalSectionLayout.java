/*
 * Stacks child controls top to bottom at the full client width, inside fixed margins. Collapsed
 * ExpandableComposites keep their preferred height, while expanded ones and all other controls
 * share the height that is left. computeSize sums the preferred heights. layout places the
 * children with heights from calculateHeights and adds spacing only after expanded children.
 */
package com.lansatra.mc.ui.misc;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class VerticalSectionLayout extends Layout {
	private final int marginWidth;
	private final int marginHeight;
	private final int verticalSpacing;

	public VerticalSectionLayout() {
		// Uses 6 pixels for both margins and for the gap after each expanded child.
		this(6, 6, 6);
	}

	private VerticalSectionLayout(int marginWidth, int marginHeight, int verticalSpacing) {
		super();
		this.marginWidth = marginWidth;
		this.marginHeight = marginHeight;
		this.verticalSpacing = verticalSpacing;
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		// The hints are not taken into account
		if (composite.getChildren().length == 0) {
			return new Point(0, 0);
		}
		int width = 2 * marginWidth;
		int height = 2 * marginHeight;
		int expandedComponents = 0;
		for (Control child : composite.getChildren()) {
			Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			height += size.y;
			if (isChildExpanded(child)) {
				expandedComponents++;
			}
			width = Math.max(width, size.x);
		}
		if (expandedComponents > 0) {
			// Counts one gap fewer than the number of expanded children, so three expanded
			// children add 2 * 6 = 12.
			height += (expandedComponents - 1) * verticalSpacing;
		}
		return new Point(width, height);
	}

	/**
	 * If used on ExpandableComposites, we'll save UI space check what is
	 * expanded and collapsed.
	 * @param child
	 * @return true if the child is expanded
	 */
	private boolean isChildExpanded(Control child) {
		// Any control that is not an ExpandableComposite counts as expanded, so it takes a share
		// of the free height.
		return (!(child instanceof ExpandableComposite) || ((ExpandableComposite) child).isExpanded());
	}

	private int[] calculateHeights(Composite composite, int boundWidth, int boundHeight, boolean flushCache) {
		Control[] children = composite.getChildren();
		if (children.length == 0) {
			return new int[0];
		}
		int expanded = 0;
		int unexpandedHeight = 0;
		int[] heights = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			if (isChildExpanded(children[i])) {
				expanded++;
			} else {
				// Collapsed children get their preferred height at the available width and take no
				// share of the free space.
				heights[i] = children[i].computeSize(boundWidth, SWT.DEFAULT, flushCache).y;
				unexpandedHeight += heights[i];
			}
		}
		
		if (expanded == 0) {
			return heights;
		}

		int expandedHeight = 0;
		int totalVerticalSpacing = verticalSpacing * (expanded - 1); 
		int height = boundHeight - totalVerticalSpacing - 2 * marginHeight;
		// Divides the free height by expanded + 0.5, which leaves slack for the leftover pass. For
		// example, 300 free pixels and two expanded children suggest (int)(300 / 2.5) = 120 each.
		int heightToSuggestToExpanded = (int) ((height - unexpandedHeight) / (expanded + 0.5));

		for (int i = 0; i < children.length; i++) {
			if(isChildExpanded(children[i])) {
				heights[i] = children[i].computeSize(boundWidth, heightToSuggestToExpanded).y;
				expandedHeight += heights[i];
			}
		}
		// If the children asked for more than the height, remaining is zero or negative and every
		// child keeps its computed height.
		int remaining = height - (unexpandedHeight + expandedHeight);
		// Distribute any leftover space among the expanded children
		if (remaining > 0) {
			// For example, 61 pixels over three expanded children gives 20 to the first, 20 to the
			// second and the remaining 21 to the last, so rounding loses no pixel.
			int part = (int) (remaining / (float) expanded);
			for (int i = 0; i < children.length; i++) {
				if (isChildExpanded(children[i])) { 
					if (expanded == 1) {
						heights[i] += remaining;
						break;
					} else {
						heights[i] += part;
						remaining -= part;
						expanded--;
					}
				}
			}
		}
		return heights;
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle outerBounds = composite.getClientArea();
		int[] heights = calculateHeights(composite, outerBounds.width, outerBounds.height, flushCache);
		Control[] children = composite.getChildren();
		int y = outerBounds.y + marginHeight;
		for (int i = 0; i < children.length; i++) {
			// Each child is as wide as the client area minus both margins, and y then moves down
			// by its height.
			children[i].setBounds(outerBounds.x + marginWidth, y, outerBounds.width - 2 * marginWidth, heights[i]);
			y += heights[i];
			if (isChildExpanded(children[i])) {
				y += verticalSpacing;
			}
		}
	}

}

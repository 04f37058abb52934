package com.lansatra.mc.ui.misc;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * A PageBook that supports layouts.
 *
 *
 * A PageBook is a composite where one of its children at a time is visible. The
 * visible child is called the "current page". Pages are identified by their
 * control.
 * <p>
 * The PageBook can be used to contain an arbitrary number of other controls. 
 */
public class MCBook extends Composite {
	/**
	 * Layout for PageBook. The current page is given the whole client area of the composite.  
	 *
	 */
	private class PageBookLayout extends Layout {
		/**
		 * Create a new layout instance.
		 * 
		 */
		public PageBookLayout() {
			// nothing to do.
		}

		/*
		 * @see Layout#computeSize(Composite, int, int, boolean)
		 */
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			// Handle controls that need wrapping by doing two passes for
			// computing the bounds of this
			// PageBook. The first pass will compute the size of all controls
			// that do not need wrapping.
			// The second pass will recompute the bounds for controls that
			// need wrapping given a horizontal span
			// equal to the max width of controls computed in the first pass.
			Point doNotWrap = calculateSize(composite, wHint, hHint, flushCache, false);
			// The second pass uses the widest non-wrapping page as its width hint, so wrapping
			// pages wrap to that width instead of growing wider.
			Point wrap = calculateSize(composite, doNotWrap.x, hHint, flushCache, true);
			return new Point(Math.max(doNotWrap.x, wrap.x), Math.max(doNotWrap.y, wrap.y));
		}

		/**
		 * Computes the size of the PageBook given a width and height hint. Only
		 * the controls that have not set the SWT.WRAP flag will be included in
		 * the calculation if <code>wrap</code> is false, otherwise only the
		 * controls that have set the SWT.WRAP flag will be included in the
		 * calculation.
		 * 
		 * @param composite
		 *            the composite parent
		 * @param wHint
		 *            horizontal width hint
		 * @param hHint
		 *            vertical height hint
		 * @param flushCache
		 *            is cache flush
		 * @param wrap -
		 *            if true, include only those controls that have set the
		 *            SWT.WRAP flag. Otherwise, only those controls that have
		 *            not set the SWT.WRAP flag will participate.
		 * @return Point
		 */
		private Point calculateSize(Composite composite, int wHint, int hHint, boolean flushCache, boolean wrap) {
			Point prefMaxSize = new Point(0, 0);
			for (Control thisChild : composite.getChildren()) {
				// Null children are skipped. Each child falls into exactly one pass, decided by
				// its SWT.WRAP style bit.
				if (thisChild != null && ((thisChild.getStyle() & SWT.WRAP) > 0) == wrap) {
					Point childSize = thisChild.computeSize(wHint, hHint, flushCache);
					// A real hint (anything but SWT.DEFAULT, -1) overrides the child's own size in
					// that dimension. The result is the maximum per dimension, so pages of 120x40
					// and 80x90 give 120x90.
					if (wHint != SWT.DEFAULT) {
						childSize.x = wHint;
					}
					if (hHint != SWT.DEFAULT) {
						childSize.y = hHint;
					}
					prefMaxSize.x = Math.max(childSize.x, prefMaxSize.x);
					prefMaxSize.y = Math.max(childSize.y, prefMaxSize.y);
				}
			}
			return prefMaxSize;
		}

		/*
		 * @see Layout#layout(Composite, boolean)
		 */
		protected void layout(Composite composite, boolean flushCache) {
			// Only the current page gets bounds. Hidden pages keep whatever bounds they last had.
			if (m_currentPage != null) {
				m_currentPage.setBounds(composite.getClientArea());
			}
		}
	}

	private Control m_currentPage = null;

	/**
	 * Instantiates a new page book.
	 *
	 * @param parent
	 *            the parent control
	 * @param style
	 *            the widget style
	 */
	public MCBook(Composite parent, int style) {
		super(parent, style);
		setLayout(new PageBookLayout());
	}

	/**
	 * Shows the first child control whose data for the given key equals the
	 * specified input. This method calls {@link #showPage(Control)}.
	 *
	 * @param input
	 * @param key
	 *            the key used for data lookup
	 */
	public void showPageWithData(Object input, String key) {
		// A null input throws. The search stops at the first match in child order, and with no
		// match the current page stays.
		for (Control pageControl : getChildren()) {
			if (input.equals(pageControl.getData(key))) {
				showPage(pageControl);
				break;
			}
		}
	}

	/**
	 * Hides the specified page. If it was the top page, make the next visible
	 * page the top page.
	 * 
	 * @param pageToHide
	 */
	public void hidePage(Control pageToHide) {
		// Only hiding the current page does anything; any other call is a no-op.
		if (pageToHide != m_currentPage || pageToHide.getParent() != this) {
			return;
		}
		// Find a new page to show
		for (Control child : getChildren()) {
			// The replacement is the first other child in child order, not necessarily the sibling
			// after the hidden page.
			if (child != m_currentPage) {
				showPage(child);
				return;
			}
		}
		// There were no other pages. This is an "empty" pagebook
		m_currentPage.setVisible(false);
		m_currentPage = null;
	}

	/**
	 * Show the specified page. The page must be a child of this PageBook.
	 * 
	 * @param newPage
	 */
	public void showPage(Control newPage) {
		// Showing the current page, null, or a control that is not a direct child does nothing.
		if (newPage == m_currentPage || newPage == null || newPage.getParent() != this) {
			return;
		}
		Control oldPage = m_currentPage;
		// The current page must be set before layout(true), because the layout gives bounds only
		// to the current page. It is set even when the new page is already disposed.
		m_currentPage = newPage;
		
		if (!newPage.isDisposed()) {
			newPage.setVisible(true);
			layout(true);
		}
		if (oldPage != null && !oldPage.isDisposed()) {
			oldPage.setVisible(false);
		}
	}

}

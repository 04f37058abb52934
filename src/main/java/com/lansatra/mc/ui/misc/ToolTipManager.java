package com.lansatra.mc.ui.misc;

import com.lansatra.mc.ui.UIPlugin;

import java.util.logging.Level;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * Manager, handler for tool tip functionality of all sorts in the MC UI
 * Designed to be used with composites or their derivates.
 * <br><br>
 * <b>NOTE:</b> This is not a collaborator but a separate helper class.<br>
 * <br>
 * Each new composite must have one Manager of its own. (So they do not interfere with each other)
 * <br>
 * The manager registers itself as listener on the composite when it is constructed.
 */
public class ToolTipManager implements MouseTrackListener, DisposeListener, KeyListener {

	/**
	 * Callback used for dynamic creation of tooltips that would not fit in a label.
	 */
	public static interface ToolTipProvider {

		/**
		 * Initializes a tooltip for use with a specific control at a position relative to said control.
		 * 
		 * @param toolTip
		 *            the form text that will show the tooltip contents
		 * @param x
		 *            the position (relative to the control) at which to place the tooltip
		 * @param y
		 *            the position (relative to the control) at which to place the tooltip
		 * @return true if the tooltip was properly initialized.
		 */
		boolean initializeToolTip(FormText toolTip, int x, int y);

	}

	/**
	 * Listener used for tooltips to dispose the labels when interactions beyond hovering are done.
	 */
	private final static class LabelListener implements Listener {
		/**
		 * Disposes the whole tooltip shell when the pointer clicks on the label or leaves it, so
		 * the tip does not stay open after moving onto it.
		 */
		@Override
		public void handleEvent(Event event) {
			if (event.type == SWT.MouseDown || event.type == SWT.MouseExit) {
				Control control = (Control) event.widget;
				Shell shell = control.getShell();
				shell.dispose();
			}
		}
	}

	/**
	 * Pixels kept free between the tooltip and the right and bottom edges of the display.
	 */
	private static final int TT_MARGIN = 4;
	protected static final Pattern LT = Pattern.compile("<");
	protected static final Pattern GT = Pattern.compile(">");

	protected final Composite m_composite;
	protected final Listener m_labelListener;
	protected final ToolTipProvider m_toolTipProvider;
	/**
	 * Only the most recent tooltip shell; it is replaced on every hover.
	 */
	protected Shell m_toolTip;

	/**
	 * Sets up the manager through the current m_composite, to support all the functionality.
	 * 
	 * @param composite
	 *            for which the manager should handle tooltips for.
	 * @param toolTipProvider
	 *            the provider that fills in the tooltips, may be null.
	 */
	public ToolTipManager(Composite composite, ToolTipProvider toolTipProvider) {
		m_composite = composite;
		m_labelListener = new LabelListener();
		m_toolTipProvider = toolTipProvider;
		// The manager stays registered for the composite's lifetime; a second manager on the same
		// composite would also react to its events.
		composite.addMouseTrackListener(this);
		composite.addDisposeListener(this);
		composite.addKeyListener(this);
	}

	@Override
	public void mouseEnter(MouseEvent e) {
		// Nothing at the moment
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		destroyTip();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Any key press closes the tip.
		destroyTip();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Nothing at the moment
	}

	@Override
	public void mouseExit(MouseEvent e) {
		destroyTip();
	}

	/**
	 * Tries to dispose the current tooltip if there is any.
	 */
	public void destroyTip() {
		if (m_toolTip != null && !m_toolTip.isDisposed()) {
			m_toolTip.dispose();
		}
	}

	/**
	 * Initializes a tooltip for use with a specific control at a position relative to said control.
	 * 
	 * @param toolTip
	 *            the form text that will show the tooltip contents
	 * @param x
	 *            the position (relative to the control) at which to place the tooltip
	 * @param y
	 *            the position (relative to the control) at which to place the tooltip
	 * @return true if the tooltip was properly initialized.
	 */
	public boolean initializeToolTip(FormText toolTip, int x, int y) {
		if (m_toolTipProvider != null) {
			return m_toolTipProvider.initializeToolTip(toolTip, x, y);
		} else {
			return false;
		}

	}

	@Override
	public void mouseHover(MouseEvent e) {
		// The previous tip is disposed first, so at most one tip is shown at a time.
		if (m_toolTip != null && !m_toolTip.isDisposed()) {
			destroyTip();
		}
		if (m_composite != null && !m_composite.isDisposed()) {
			showTip(e.x, e.y);
		}
	}

	/**
	 * Convenience method to add a new row to the tool tip.
	 * 
	 * @param text
	 *            the row text
	 * @return A formated text row compatible with the FormText.
	 */
	public static String formatRow(String text) {
		return "<p vspace='false'>" + htmlify(text) + "</p>";
	}

	/**
	 * Convenience method to add a new row to the tool tip.
	 * 
	 * @param text
	 *            the row text
	 * @param showVSpace
	 *            true if vspace should be shown between the FormText areas for this row.
	 * @return A formated text row compatible with the FormText.
	 */
	public static String formatRow(String text, boolean showVSpace) {
		if (showVSpace) {
			return "<p>" + htmlify(text) + "</p>";
		} else {
			return "<p vspace='false'>" + htmlify(text) + "</p>";
		}
	}

	/**
	 * Convenience method to add a new row to the tool tip. Note that you'll have to escape the text yourself
	 * 
	 * @param text
	 *            the row text
	 * @return A formated text row compatible with the FormText.
	 */
	public static String formatRowPrimitive(String text) {
		// No escaping is done, so markup in text is passed to FormText as is.
		return  "<p vspace='false'>" + text + "</p>";
	}

	/**
	 * Entifies any characters in the given string that might be interpreted as HTML tag start/close (i.e. "<" or
	 * ">"). This does not ignore cases such as &#64; etc.
	 * 
	 * @param text
	 *            text to escape
	 * @return the escaped text
	 */
	public static String htmlify(String text) {
		// Only "<" and ">" are replaced; "&" is not, so existing entities pass through. For
		// example, "x<y>" becomes "x&lt;y&gt;". A null text throws NullPointerException from
		// matcher.
		text = GT.matcher(text).replaceAll("&gt;");
		text = LT.matcher(text).replaceAll("&lt;");

		return text;
	}

	/**
	 * Convenience method to add a new row to the tool tip. Note that the text will be made bold.
	 * 
	 * @param text
	 *            the row text
	 * @return A formated text row compatible with the FormText.
	 */
	public static String formatBoldRow(String text) {
		return "<p vspace='false'><b>" + htmlify(text) + "</b></p>";
	}

	private static boolean hasValidShell (Shell shell) {
		if (shell != null && !shell.isDisposed()) {
			return true;
		}
		return false;
	}

	private static boolean hasValidDisplay (Display display) {
		if (display != null && !display.isDisposed()) {
			return true;
		}
		return false;
	}

	private void showTip(int atX, int atY) {
		Shell shell = m_composite.getShell();
		Display display = m_composite.getDisplay();
		// No tip is shown when the shell or display is already disposed.
		if (!hasValidShell(shell) || !hasValidDisplay(display)) {
			return;
		}
		m_toolTip = new Shell(shell, SWT.ON_TOP | SWT.TOOL);
		final FormText formText = new FormText(m_toolTip, SWT.WRAP);
		// Provider exceptions are logged, not propagated, and the new shell is disposed below.
		try {
			// When the provider returns false or is missing, the tip is discarded. m_toolTip then
			// refers to a disposed shell, which destroyTip tolerates.
			if (initializeToolTip(formText, atX, atY)) {
				// The hover point is relative to the composite and is converted to display
				// coordinates for positioning.
				activateTip(m_composite.toDisplay(atX, atY), display, formText);
				return;
			}
		} catch (Exception e) {
			UIPlugin
					.getDefault()
					.getLogger()
					.log(Level.SEVERE, "Error when initializing ToolTip", e);
		}

		if (formText != null && !formText.isDisposed()) {
			formText.dispose();
		}
		if (m_toolTip != null && !m_toolTip.isDisposed()) {
			m_toolTip.dispose();
		}
	}

	private void activateTip(Point displayRelativePos, Display display, FormText label) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 1;
		m_toolTip.setLayout(layout);
		GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, true);
		label.setLayoutData(gd);
		m_toolTip.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		m_toolTip.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		label.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		label.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));

		label.addListener(SWT.MouseExit, m_labelListener);
		label.addListener(SWT.MouseDown, m_labelListener);
		// Layout must run before computeSize so the size reflects the filled-in text.
		m_toolTip.layout();
		final Point size = m_toolTip.computeSize(SWT.DEFAULT, SWT.DEFAULT);

		final Point pos = calculateTooltipPosition(displayRelativePos, display, size);
		m_toolTip.setBounds(pos.x, pos.y, size.x, size.y);
		m_toolTip.setVisible(true);
	}

	/**
	 * Calculate the correct position of the tooltip depending on the size.
	 * 
	 * @param displayRelativePos
	 *            the hover position relative to the display
	 * @param display
	 *            the display showing the tooltip
	 * @param ttSize
	 *            the size of the tooltip
	 * @return the position of the tooltip, kept within the display bounds
	 */
	private static Point calculateTooltipPosition(Point displayRelativePos, Display display, Point ttSize) {

		Rectangle dispRect = display.getBounds();

		// Places the tip below the cursor, using the cursor height when the pointer is over a
		// control and 16 pixels otherwise.
		int preferredY = displayRelativePos.y + ((display.getCursorControl() == null) ? 16 : display.getCursorSizes()[0].y);

		// Flips above the hover point when the tip would cross the bottom. With height 1080, y
		// 1000, offset 16 and tip height 100, 1016+100+4 > 1080 gives y 900.
		preferredY = (preferredY + ttSize.y + TT_MARGIN > dispRect.height) ? displayRelativePos.y - ttSize.y : preferredY;

		// Clamps x so the tip plus margin fits the display width, but never below 0. With width
		// 1920, tip width 300 and x 1800, x becomes 1616.
		return new Point(Math.max(
				0,
				Math.min(displayRelativePos.x, dispRect.width - ttSize.x - TT_MARGIN)),
				Math.max(0, preferredY));
	}

}

package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.accessibility.FocusTracker;
import com.lansatra.mc.ui.misc.IColorProvider;
import com.lansatra.mc.ui.misc.MCColor;
import com.lansatra.mc.ui.misc.ToolTipManager;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;
import com.lansatra.mc.ui.model.fields.StructuredRowSelection;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * 
 * This support class for showing pie charts of Table.
 * FastTable with FieldTableContentProviders.
 * <p>
 * To show the pie, the following steps are needed:
 * <ul>
 * <li>
 *    construct an instance of this class;
 * </li>
 * <li>
 *    set a FieldLabelProvider to the this viewer using setLabelProvider (), note
 *    that the LabelProvider must be the same as the label provider used by the fastTable</li>
 * </li>
 * <li>
 *    set a AbstractFieldTableContentProvider to this viewer using setContentProvider (), note
 *    that the ContentProvider must be the same as the content provider used by the fastTable</li>
 * <li>
 *    set data object to viewer input using setInput (), note that the data object must be
 *    same data object used in fastTable. It seems that dataobject can't be get directly in the viewer 
 *    when it is refreshed, so this data object here must be set when refreshed.   
 * </li>
 * <li>
 *    set data field to pie data calculation using setDataField (), note that the dataField must 
 *    be the same as the field used by FieldLabelProvider</li>
 * </li>
 * <li>
 *    color provider of label provider simulate the Field's color method</li>
 * </li>
 * </ul>
 * 
 * </p>
 * 
 * <i>Some difficult points:</i>
 * <ul>
 *    <li>
 *       The dataObject, ContentProvider and LabelProvider all needed to accomplish the interface, so
 *       the FieldTableContentProvider is requested in the viewer. The DataObject is needed
 *       beacause the viewer can't easy get the data object when redrawed.
 *    </li>
 * </ul>  
 */
public final class PieFieldViewer extends ContentViewer {

	/**
	 * Gap in pixels between the pie and the nearer control edge. The drop shadow reaches up to 8
	 * pixels past the pie's right and bottom edge, so it fits inside this margin.
	 */
	private static final int ANTI_ALIASING_MARGIN = 10;
	private static final int LINE_WIDTH = 1;

	/**
	 * The ToolTipProvider for Pie Chart Viewer.
	 */
	public final class ToolTipProvider implements ToolTipManager.ToolTipProvider {

		@Override
		public boolean initializeToolTip(FormText toolTip, int x, int y) {
			// Without a label provider there are no fields to show, so no tooltip appears.
			if (getFieldLabelProvider() != null) {
				return initializeToolTip(getFieldLabelProvider().getFields(), getRowAtPosition(x, y), toolTip);
			}
			return false;
		}

		/**
		 * initialize the tooltip
		 * @param fields The fields that are provided by the Labelprovider.
		 * @param item The row under the mouse.
		 * @param toolTip The FormText tooltip that is used.
		 * @return true if tooltip is set.
		 */
		public boolean initializeToolTip(Field[] fields, Row item, FormText toolTip) {
			// item is null when the pointer is outside the pie or the data cannot be drawn as
			// slices.
			if (item != null) {
				IColorProvider cp = getColorProvider();
				Image image = cp != null ? cp.getImage(item.getElement()) : null;
				String text = buildTooltipText(fields, item, image != null);
				if (text != null) {
					toolTip.setText(text, true, true);
					if (image != null) {
						// The key "image" must match the href written by buildTooltipText.
						toolTip.setImage("image", image);
					}
					return true;
				}
			}
			return false;
		}

		/**
		 * This will create the text icon.
		 * @param fields the fields that has been used for creation
		 * @param item the row under the cursor
		 * @param includeImage true if we shall include the image
		 * @return The xhtml representation of the tip.
		 */
		public String buildTooltipText(Field[] fields, Row item, boolean includeImage) {
			// No fields means no text; null makes the caller show no tooltip.
			if (fields.length == 0) {
				return null;
			}

			StringBuilder builder = new StringBuilder();
			builder.append("<form>"); //$NON-NLS-1$
			for (int n = 0; n < fields.length; n++) {
				// vspace=false will avoid a large gap between lines
				builder.append("<p vspace='false'>"); //$NON-NLS-1$
				if (includeImage && (n == 0)) {
					// A non-breaking space separates the image from the first field's text.
					builder.append("<img align='middle' href='image' />\u00a0");//$NON-NLS-1$
				}
				if (n == 0) {
					// Make the first field bold.
					builder.append("<b>"); //$NON-NLS-1$
					builder.append(unformattedRow(fields[n], item));
					builder.append("</b>"); //$NON-NLS-1$
				} else {
					builder.append(unformattedRow(fields[n], item));
				}
				builder.append("</p>"); //$NON-NLS-1$
			}
			builder.append("</form>"); //$NON-NLS-1$
			return builder.toString();
		}

		private String unformattedRow(Field field, Row row) {
			String name = field.getName();
			// field.INDEX selects this field's column in the row. The text is escaped for the markup.
			String content = field.formatObject(row.getColumn(field.INDEX));
			return ToolTipManager.htmlify((name + ": " + content).replace("&", "&amp;")); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	private static final MCColor PIE_OUTLINE_COLOR = new MCColor(0, 0, 0);
	private static final MCColor PIE_NOT_VALID_COLOR = new MCColor(192, 192, 192);

	/** Needed to letter zero degress to start at 12 o'clock => +90 degrees */
	private static final int START_ANGLE_OFFSET = 90;

	private Field m_dataField;
	private Control m_control;
	private ToolTipProvider m_tooltipProvider = new ToolTipProvider();
	private Object m_input;
	private ISelection m_selection = StructuredSelection.EMPTY;

	public PieFieldViewer(Composite parent) {
		m_control = createControl(parent);
	}

	private Control createControl(Composite parent) {
		// Each paint first fills the whole background and then draws over it; double buffering
		// keeps the bare background from showing between these steps.
		Composite control = new Composite(parent, SWT.DOUBLE_BUFFERED);
		hookPaintListener(control);
		hookAccessibleListener(control);
		hookTooltipListener(control);
		hookFocusListener(control);
		hookSelectionListener(control);
		return control;
	}

	@Override
	public ISelection getSelection() {
		return m_selection;
	}

	@Override
	public void refresh() {
		// Only repaints. Rows are read again from the content provider and the input on every
		// paint, so a new input must be passed to setInput first.
		m_control.redraw();
	}

	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		// Only stored; the pie does not mark the selected slice, and reveal has no effect.
		m_selection = selection;
	}

	@Override
	public Control getControl() {
		return m_control;
	}

	public int getMargin() {
		return ANTI_ALIASING_MARGIN;
	}

	@Override
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		// null is allowed; every caller of getFieldLabelProvider checks for it.
		if ((labelProvider != null) && ((labelProvider instanceof FieldLabelProvider) == false)) {
			throw new RuntimeException("LabelProvider must be null or an instance of FieldLabelProvider");
		}
		super.setLabelProvider(labelProvider);
	}

	/**
	 * Set the field that is used to fetch the data for the pie.
	 * @param dataField
	 */
	public void setDataField(Field dataField) {
		m_dataField = dataField;
	}

	/**
	 * Get the field that will fetch the data for the pie.
	 * @return the field will fetch data.
	 */
	public Field getDataField() {
		return m_dataField;
	}

	@Override
	public void setContentProvider(IContentProvider contentProvider) {
		// instanceof is false for null, so null is rejected too; getRowElements relies on this
		// cast.
		if ((contentProvider instanceof AbstractFieldTableContentProvider) == false) {
			throw new RuntimeException("ContentProvider must be an AbstractFieldTableContentProvider");
		}
		super.setContentProvider(contentProvider);
	}

	/**
	 * Get the value for the given row object using the getDataField.
	 * @param element The row object
	 * @return the value.
	 */
	protected double getValue(Row element) {
		if (m_dataField != null) {
			Object o = element.getColumn(m_dataField.INDEX);
			// A non-numeric value or a missing data field gives NaN, which hasValidPieData treats
			// as not drawable.
			return o instanceof Number ? ((Number) o).doubleValue() : Double.NaN;
		} else {
			return Double.NaN;
		}
	}

	/**
	 * Get th total value for all the given row objects using the getDataField.
	 * @param elements th row objects that will be used in the viewer.
	 * @return The total.
	 */
	protected double getTotal(Row[] elements) {
		double total = 0;
		for (Row element : elements) {
			// NaN and negative values carry into the total; callers check hasValidPieData first.
			total += getValue(element);
		}
		return total;
	}

	/**
	 * get the fields from the labelprovider.
	 * @return
	 */
	private Field[] getFields() {
		if (getFieldLabelProvider() != null) {
			return getFieldLabelProvider().getFields();
		} else {
			return null;
		}
	}

	/**
	 * This will create a dropshadow
	 * insted of using a gradient or images for high alpha surface we
	 * will paint multiple big arcs behind the pie to simulate a drop shadow
	 * @param gc The current graphical context
	 * @param center The center of where the pie is drawed
	 * @param radius the radius of the pie.
	 */
	private void drawDropShadow(GC gc, Point center, int radius) {
		if (radius < 1) {
			return;
		}
		gc.setAntialias(SWT.ON);
		// Eight filled circles share the pie's top-left corner, each one pixel smaller and darker
		// than the one before: grey 250 down to 166, width 2r+8 down to 2r+1. The darker ones
		// cover the inner part, so the shadow lightens towards its outer edge at the bottom-right.
		for (int r = 0; r < 8; r++) {
			Color c = new Color(gc.getDevice(), 250 - r * 12, 250 - r * 12, 250 - r * 12);
			gc.setBackground(c);
			gc.fillArc(center.x - radius, center.y - radius, radius * 2 + 8 - r, radius * 2 + 8 - r, 0, 360);
			// Each ring's color is disposed right after use.
			c.dispose();
		}
		gc.setAntialias(SWT.OFF);
	}

	/**
	 * This will calculate the center of the pie.
	 * @return Center of the viewer.
	 */
	public Point getCenter() {
		if (m_control != null) {
			// Uses width and height only, so the center is in the control's own coordinates, the
			// same ones mouse events use.
			return new Point(m_control.getBounds().width / 2, m_control.getBounds().height / 2);
		} else {
			return null;
		}
	}

	/**
	 * Calculates the radius of the pie.
	 * @return The radius of the pie.
	 */
	public int getRadius() {
		if (m_control != null) {
			// Example: a 200x100 control gives min(100, 50) - 10 = 40. Small controls give zero or
			// a negative value, which the drawing methods skip.
			return Math.min(m_control.getBounds().width / 2, m_control.getBounds().height / 2) - getMargin();
		} else {
			return 0;
		}
	}

	/**
	 * Get the row objects that will be used by the viewer.
	 * @return row elements.
	 */
	public Row[] getRowElements() {
		AbstractFieldTableContentProvider tableProvider = ((AbstractFieldTableContentProvider) getContentProvider());
		Assert.isNotNull(tableProvider);
		Object object = tableProvider.getElements(getInput());
		// Any other result, including null, gives an empty array, which hasValidPieData rejects.
		if (object instanceof Row[]) {
			return (Row[]) object;
		}
		return new Row[] {};
	}

	/**
	 * Draws the background of to the viewer.
	 * @param gc The GC
	 * @param bounds The rectangle to be used by the viewer.
	 */
	private void drawBackground(GC gc, Rectangle bounds) {
		gc.fillRectangle(bounds);
	}

	/**
	 * Tests if the given data is usable
	 * @return
	 */
	public boolean hasValidPieData() {
		Row[] elements = getRowElements();
		// A pie needs at least one row, no NaN or negative value, and a positive total; the total
		// is then a nonzero divisor in drawSlices and getRowAtPosition.
		if ((elements == null) || (elements.length == 0)) {
			return false;
		}
		for (Row element : elements) {
			double value = getValue(element);
			if (Double.isNaN(value) || (value < 0)) {
				return false;
			}
		}
		double total = getTotal(elements);
		if (total > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Calculates if we have a valid center
	 * @param center The center of the pie
	 * @return true if we have a valid center.
	 */
	private static boolean hasValidCenter(Point center) {
		if ((center != null) && (center.x >= 0) && (center.y > 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * returns the color provider. This should be provided by the label provider as a sublabel provider see @link FieldLabelProvider.setSubProvider
	 * @return the correct color provider or null.
	 */
	private IColorProvider getColorProvider() {
		FieldLabelProvider flp = getFieldLabelProvider();
		if (flp != null) {
			ILabelProvider provider = flp.getSubProvider();
			if (provider != null) {
				// A sub provider of the wrong type fails at once instead of being skipped.
				if ((provider instanceof IColorProvider) == false) {
					throw new RuntimeException("Subprovider of FieldLabelProvider must be an instanceof IColorProvider");
				} else {
					return (IColorProvider) provider;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the FieldLabel provider used by the viewer.
	 * @return The Fieldlabel provider used.
	 */
	private FieldLabelProvider getFieldLabelProvider() {
		return (FieldLabelProvider) getLabelProvider();
	}

	/**
	 * GC state that drawPie changes and restores. dispose is only called on configs that created
	 * their own colors; the one read from the GC is only restored.
	 */
	private static class GcConfig {

		Color foreground;
		Color background;
		int linewidth;
		int antiAliasing;

		public void dispose() {
			if ((foreground != null) && (!foreground.isDisposed())) {
				foreground.dispose();
			}
			if ((background != null) && (!background.isDisposed())) {
				background.dispose();
			}
		}

	}

	/**
	 * Get the current state of the graphical context.
	 * @param gc The graphical context where the current configuration will be saved.
	 * @return The current graphical configuration of the graphical context.
	 */
	private GcConfig getGcConfiguration(GC gc) {
		GcConfig gcConfig = new GcConfig();
		gcConfig.foreground = gc.getForeground();
		gcConfig.background = gc.getBackground();
		gcConfig.linewidth = gc.getLineWidth();
		gcConfig.antiAliasing = gc.getAntialias();
		return gcConfig;
	}

	/**
	 * This will set the current graphical context configuration.
	 * @param gc The graphical context to be used.
	 * @param config The configuration.
	 */
	private void setGcConfiguration(GC gc, GcConfig config) {
		gc.setForeground(config.foreground);
		gc.setBackground(config.background);
		gc.setLineWidth(config.linewidth);
		gc.setAntialias(config.antiAliasing);
	}

	/**
	 * Creates the gc colors for the pie itself.
	 * @param display The display that will be used by the pie viewer.
	 * @return The new graphical configuration.
	 */
	private GcConfig createPieGCConfig(Display display) {
		GcConfig gcConfig = new GcConfig();

		gcConfig.background = PIE_NOT_VALID_COLOR.createSWTColor(display);
		gcConfig.antiAliasing = SWT.ON;
		gcConfig.foreground = PIE_OUTLINE_COLOR.createSWTColor(display);
		gcConfig.linewidth = LINE_WIDTH;
		return gcConfig;
	}

	/**
	 * This will draw the pie.
	 * @param gc The graphical context.
	 * @param center The center of the pie.
	 * @param radius The radius of the pie.
	 */
	private void drawPie(GC gc, Point center, int radius) {
		IColorProvider colorProvider = getColorProvider();

		if (!hasValidCenter(center) || (radius <= 0) || (colorProvider == null)) {
			return;
		}
		GcConfig oldGCConfig = getGcConfiguration(gc);
		GcConfig pieConfig = null;
		try {
			// Colors are created on each paint and disposed in the finally block.
			pieConfig = createPieGCConfig(Display.getDefault());

			setGcConfiguration(gc, pieConfig);
			if (hasValidPieData()) {
				drawSlices(gc, center, radius, pieConfig);
			} else {
				drawInvalidPie(gc, center, radius, pieConfig);
			}
		} finally {
			// The GC is restored before the pie colors are disposed, so it never holds a disposed
			// color.
			setGcConfiguration(gc, oldGCConfig);
			if (pieConfig != null) {
				pieConfig.dispose();
			}
		}
	}

	/**
	 * The viewer gets it's content from this object. Make sure the class of this object can be
	 * handled by the content provider.
	 * @param dataObject Data object used by the viewer.
	 */
	public void setInput(Object dataObject) {
		m_input = dataObject;
	}

	/**
	 * The input of the viewer.
	 * @return
	 */
	public Object getInput() {
		return m_input;
	}

	/**
	 * Draws the invalid pie
	 * @param gc
	 * @param center
	 * @param radius
	 * @param pieConfig
	 */
	private void drawInvalidPie(GC gc, Point center, int radius, GcConfig pieConfig) {
		gc.setBackground(pieConfig.background);
		drawPieSlice(gc, center.x, center.y, radius, 0, 360);
	}

	/**
	 * This will draw all the slices in the pie
	 * @param gc The graphical context.
	 * @param center The center of the pie.
	 * @param radius The radius of the pie.
	 * @param pieConfig The graphical configuration of the pie.
	 */
	private void drawSlices(GC gc, Point center, int radius, GcConfig pieConfig) {
		IColorProvider colorProvider = getColorProvider();

		Row[] elements = getRowElements();

		double total = getTotal(elements);
		double normalizedShare = 0;
		int startAngle = 0;
		boolean oneSingle = false;
		// Slices run counterclockwise from 12 o'clock, starting with the last row;
		// getRowAtPosition walks in the same order so hits match the drawing.
		for (int n = elements.length - 1; n >= 0; n--) {
			Color backgroundColor = colorProvider.getColor(elements[n].getElement());
			if (backgroundColor != null) {
				gc.setBackground(backgroundColor);
			} else {
				gc.setBackground(pieConfig.background);
			}
			normalizedShare += getValue(elements[n]) / total;
			// Angles come from the running share, not from each slice alone, so rounding does not
			// add up and the last slice ends at 360. Example: three equal values give 120, 240 and
			// 360.
			int nextAngle = (int) (360 * normalizedShare + 0.5);
			// One row holds the whole total; with no border between slices, no separator lines are
			// drawn.
			if ((nextAngle - startAngle) == 360) {
				oneSingle = true;
			}
			// Rows that round to zero degrees are not drawn.
			if (startAngle != nextAngle) {
				drawPieSliceFromOffset(gc, center.x, center.y, radius, startAngle, nextAngle, !oneSingle);
			}
			startAngle = nextAngle;
		}
		//draw the start line if the pie is not a single full slice
		if (!oneSingle) {
			drawPieLine(gc, center.x, center.y, radius, START_ANGLE_OFFSET);
		}
	}

	/**
	 * This will get the row object at the given position.
	 * @param x x position in the control
	 * @param y y position in the control
	 * @return The row element if one is found, null if no row was found.
	 */
	public Row getRowAtPosition(int x, int y) {
		Point center = getCenter();
		int radius = getRadius();
		if ((center == null) || !hasValidPieData() || !isInsideCircle(x, y, center.x, center.y, radius)) {
			return null;
		}
		Row[] elements = getRowElements();
		double total = getTotal(elements);
		// The y values are negated because screen y grows downward, so the angle runs
		// counterclockwise from 3 o'clock like SWT arcs.
		double selectedAngle = get2PIAngle(center.x, -center.y, x, -y);
		double offsetAngle = START_ANGLE_OFFSET * Math.PI / 180;
		// Shifts the angle so 0 is at 12 o'clock. Example: a point straight above the center gives
		// pi/2, which becomes 0 and hits the first slice drawn; a point just right of it gives
		// nearly 2 pi and hits the last.
		if (selectedAngle < offsetAngle) {
			selectedAngle += 2 * Math.PI;
		}
		selectedAngle = selectedAngle - offsetAngle; //Calculate the offset so it will match the drawing.
		double radian = 0;
		for (int n = elements.length - 1; n >= 0; n--) {
			radian += (2 * Math.PI) * getValue(elements[n]) / total;
			if (selectedAngle <= radian) {
				return elements[n];
			}
		}
		return null;
	}

	/**
	 * This will check if the x and y position is inside the circle.
	 * @param position x position
	 * @param position y position
	 * @param centerx of the circle
	 * @param centery of the circle.
	 * @param radius of the circle.
	 * @return true if it's inside.
	 */
	protected boolean isInsideCircle(int x, int y, int centerx, int centery, int radius) {
		// Strict comparison: a point exactly on the rim counts as outside.
		if (((x - centerx) * (x - centerx) + (y - centery) * (y - centery)) < radius * radius) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This will calculate the degree in radian on the following position from the center.
	 * @param centerx
	 * @param centery
	 * @param positionx
	 * @param positiony
	 * @return the degree from o to 2 * pi.
	 */
	protected double get2PIAngle(int centerx, int centery, int positionx, int positiony) {
		double angle = Math.atan2(positiony - centery, positionx - centerx);
		// atan2 returns -pi to pi; negative angles are moved into 0 to 2 pi.
		if (angle < 0) {
			return angle + 2 * Math.PI;
		} else {
			return angle;
		}
	}

	/**
	 * This will draw a pie slice using the specified angle + a offset
	 * @param gc The graphical context
	 * @param x The center x position
	 * @param y The center y position.
	 * @param radius
	 * @param startAngle the start angle
	 * @param endAngle the end angle
	 */
	protected void drawPieSliceFromOffset(GC gc, int x, int y, int radius, int startAngle, int endAngle,
			boolean pieLine) {
		// The offset is added to both ends, so the arc length stays endAngle - startAngle.
		// Example: 0 to 120 becomes a 120 degree arc starting at 90, from 12 o'clock to 8 o'clock.
		startAngle = startAngle + START_ANGLE_OFFSET;
		endAngle = endAngle + START_ANGLE_OFFSET;
		drawPieSlice(gc, x, y, radius, startAngle, endAngle - startAngle);
		if (pieLine) {
			drawPieLine(gc, x, y, radius, startAngle);
		}
	}

	private void drawPieLine(GC gc, int x, int y, int radius, int startAngle) {
		int x1 = (int) (radius * Math.cos(Math.toRadians(startAngle)));
		int y1 = (int) (radius * Math.sin(Math.toRadians(startAngle)));
		Color oldColor = gc.getForeground();
		int oldAlpha = gc.getAlpha();
		Color color = new Color(gc.getDevice(), 0, 0, 0);
		gc.setAlpha(96);
		gc.setForeground(color);
		// Minus y1 because screen y grows downward while the angle is measured counterclockwise.
		gc.drawLine(x, y, x + x1, y - y1);
		color.dispose();
		gc.setForeground(oldColor);
		gc.setAlpha(oldAlpha);
	}

	/**
	 * This will make sure we get selection change events.
	 * @param control
	 */
	private void hookSelectionListener(Composite control) {
		control.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// Only a left-button press without MOD4 changes the selection.
				if ((e.button == 1) && ((e.stateMask & SWT.MOD4) == 0)) {
					IStructuredSelection s = createSelection(e.x, e.y);
					setSelection(s);
					fireSelectionChanged(new SelectionChangedEvent(PieFieldViewer.this, s));
				}
			}

			private IStructuredSelection createSelection(int x, int y) {
				Row row = getRowAtPosition(x, y);
				Field[] fields = getFields();
				// Stays EMPTY when the press misses the pie or no label provider is set, which
				// clears the selection.
				IStructuredSelection selection = StructuredSelection.EMPTY;
				if ((row != null) && (fields != null)) {
					selection = new StructuredRowSelection(row, fields);
				}
				return selection;
			}

		});
	}

	/**
	 * This will enable focus tracking.
	 * @param control
	 */
	private void hookFocusListener(Composite control) {
		FocusTracker.enableFocusTracking(control);
	}

	/**
	 * This will make the tooltip work.
	 * @param control
	 */
	private void hookTooltipListener(Composite control) {
		new ToolTipManager(control, m_tooltipProvider);
	}

	/**
	 * This will enable accessibility support
	 * @param control
	 */
	private void hookAccessibleListener(Composite control) {
		control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = "Pie chart";
			}
		});
	}

	/**
	 * The paint listener
	 * @param control
	 */
	private void hookPaintListener(Composite control) {
		control.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// Order matters: background first, then the shadow, then the pie over the shadow.
				drawBackground(e.gc, control.getClientArea());
				drawDropShadow(e.gc, getCenter(), getRadius());
				drawPie(e.gc, getCenter(), getRadius());
			}
		});
	}

	/**
	 * Draw the pie slice.
	 * @param gc
	 * @param x
	 * @param y
	 * @param radius
	 * @param startAngle
	 * @param arcAngle
	 */
	protected void drawPieSlice(GC gc, int x, int y, int radius, int startAngle, int arcAngle) {
		// Fills with the background color, then outlines the same arc with the foreground color.
		gc.fillArc(x - radius, y - radius, radius * 2, radius * 2, startAngle, arcAngle);
		gc.drawArc(x - radius, y - radius, radius * 2, radius * 2, startAngle, arcAngle);
	}
}

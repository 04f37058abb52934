package com.lansatra.mc.ui.dial;

import java.util.ArrayList;
import java.util.List;

import com.lansatra.mc.ui.misc.MCColor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A dial: the scale of its device description, chosen for the range of its providers' values, with
 * one needle per provider in the provider's colour, the unit text and a title.
 */
public class DialViewer extends Canvas {
	private final List<IDialProvider> m_providers = new ArrayList<IDialProvider>();
	private IDeviceDescription m_deviceDescription = new ScientificDeviceDescription();
	private Object m_input;
	private String m_title = ""; //$NON-NLS-1$
	private double[] m_values = new double[0];
	private MCColor[] m_colors = new MCColor[0];

	public DialViewer(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e.gc);
			}
		});
	}

	public void addDialProvider(IDialProvider provider) {
		m_providers.add(provider);
	}

	public void setDeviceDescription(IDeviceDescription deviceDescription) {
		m_deviceDescription = deviceDescription;
	}

	/**
	 * @return true if the input differs from the previous one
	 */
	public boolean setInput(Object input) {
		boolean changed = input == null ? m_input != null : !input.equals(m_input);
		m_input = input;
		return changed;
	}

	/**
	 * Reads the providers' values and colours for the input and redraws the dial.
	 */
	public void refresh() {
		m_values = new double[m_providers.size()];
		m_colors = new MCColor[m_providers.size()];
		for (int n = 0; n < m_values.length; n++) {
			m_values[n] = m_providers.get(n).getValue(m_input);
			m_colors[n] = m_providers.get(n).getColor(m_input);
		}
		redraw();
	}

	public String getText() {
		return m_title;
	}

	public void setTitle(String title) {
		m_title = title == null ? "" : title; //$NON-NLS-1$
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = m_deviceDescription.getSize();
		return new Point(wHint == SWT.DEFAULT ? size.x : wHint, hHint == SWT.DEFAULT ? size.y : hHint);
	}

	private void paint(GC gc) {
		// Values of NEGATIVE_INFINITY (nothing seen yet) get no needle and leave the range alone.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (double value : m_values) {
			if (value != Double.NEGATIVE_INFINITY) {
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		}
		if (max == Double.NEGATIVE_INFINITY) {
			min = max = 0;
		}
		// The scale is chosen for the value of largest magnitude, mirrored when it is negative.
		if (-min > max) {
			max = min;
		}
		Rectangle client = getClientArea();
		int lineHeight = gc.getFontMetrics().getHeight();
		gc.drawText(m_title, client.x + (client.width - gc.textExtent(m_title).x) / 2, client.y, true);
		ImageDescription description = m_deviceDescription.getImageDescription(min, max);
		double factor = m_deviceDescription.getNormalizationFactor(min, max);
		if (description == null || factor == IDeviceDescription.NOT_VALID_RANGE) {
			return;
		}
		// The dial keeps its image's proportions and fills the area below the title.
		Rectangle bounds = description.getImage().getBounds();
		Rectangle area = new Rectangle(client.x, client.y + lineHeight, client.width, client.height - lineHeight);
		double scale = Math.min((double) area.width / bounds.width, (double) area.height / bounds.height);
		area = new Rectangle(area.x + (area.width - (int) (bounds.width * scale)) / 2, area.y,
				(int) (bounds.width * scale), (int) (bounds.height * scale));
		if (area.width <= 0 || area.height <= 0) {
			return;
		}
		gc.setAntialias(SWT.ON);
		gc.drawImage(description.getImage(), 0, 0, bounds.width, bounds.height, area.x, area.y, area.width,
				area.height);
		int[] arc = description.getArc(area);
		gc.drawArc(arc[0], arc[1], arc[2], arc[3], arc[4], arc[5]);
		// A negative range is shown on a mirrored scale.
		int sign = max < 0 ? -1 : 1;
		for (int n = 0; n <= 20; n++) {
			Point outer = description.getPoint(area, n / 20.0, 1);
			Point inner = description.getPoint(area, n / 20.0, n % 2 == 0 ? 0.85 : 0.92);
			gc.drawLine(inner.x, inner.y, outer.x, outer.y);
			if (n % 2 == 0) {
				String label = Integer.toString(sign * n * description.getScaleEnd() / 20);
				Point at = description.getPoint(area, n / 20.0, 0.7);
				Point extent = gc.textExtent(label);
				gc.drawText(label, at.x - extent.x / 2, at.y - extent.y / 2, true);
			}
		}
		String text = m_deviceDescription.getText(min, max);
		Point textAt = description.getTextPosition(area);
		gc.drawText(text, textAt.x - gc.textExtent(text).x / 2, textAt.y, true);
		Point center = description.getCenter(area);
		gc.setLineWidth(Math.max(2, area.width / 60));
		for (int n = 0; n < m_values.length; n++) {
			if (m_values[n] != Double.NEGATIVE_INFINITY) {
				Point tip = description.getPoint(area, sign * m_values[n] / factor, 0.9);
				Color color = m_colors[n].createSWTColor(gc.getDevice());
				gc.setForeground(color);
				gc.setBackground(color);
				gc.setAlpha(m_colors[n].getAlpha());
				gc.drawLine(center.x, center.y, tip.x, tip.y);
				gc.fillOval(center.x - 4, center.y - 4, 9, 9);
				color.dispose();
			}
		}
		gc.setAlpha(255);
	}
}

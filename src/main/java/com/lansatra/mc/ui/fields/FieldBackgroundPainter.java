/*
 * Paints cell backgrounds from an SWT listener. It maps the event's column index to the visible
 * field at that position, then passes the row's element and column value to the subclass hook.
 * drawColumnPercentage is available to subclasses to fill a bar whose width is a fraction of the
 * cell.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.misc.MCColor;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class FieldBackgroundPainter implements Listener {
	private final Field[] m_fields;
	private final double m_percentage;
	private final int m_margin;

	public FieldBackgroundPainter(Field[] fields, double percentage, int margin) {
		m_fields = fields;
		m_percentage = percentage;
		m_margin = margin;
	}

	/**
	 * event.index counts visible columns only, so hidden fields are skipped while counting. For
	 * example, with A visible, B hidden and C visible, index 1 selects C. An index past the last
	 * visible field draws nothing.
	 */
	public void handleEvent(Event event) {
		int nrVisibleFields = 0;
		for (Field field : m_fields) {
			if (field.isVisible()) {
				if (nrVisibleFields == event.index) {
					drawField(event, field);
				}
				nrVisibleFields++;
			}
		}

	}

	public void drawColumnPercentage(Event event, double columnPercent, MCColor color) {
		GC gc = event.gc;
		Display display = event.display;
		Color swtColor = null;
		try {
			swtColor = color.createSWTColor(display);
			gc.setBackground(swtColor);
			// Scale times fraction times cell width, rounded, less the margin. With m_percentage
			// 1.0, columnPercent 0.5, width 101 and margin 2, this is (int)(50.5 + 0.5) - 2 = 49;
			// nothing is drawn unless the result is positive.
			int topLimit = (int) ((m_percentage * columnPercent * event.getBounds().width) + 0.5) - m_margin;
			if (topLimit > 0) {
				gc.fillRectangle(event.x, event.y, topLimit, event.getBounds().height);
			}
		} finally {
			if (swtColor != null) {
				swtColor.dispose();
			}
		}
	}

	private void drawField(Event event, Field field) {
		Object data = event.item.getData();
		if (data instanceof Row) {
			Row row = (Row) data;
			Object element = row.getElement();
			// Rows without an element are skipped, so the hook never receives a null element.
			if (element != null) {
				Object value = row.getColumn(field.INDEX);
				drawFieldBackground(event, element, value, field);
			}
		}
	}

	protected abstract void drawFieldBackground(Event event, Object element, Object value, Field field);
}

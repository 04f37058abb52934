package com.lansatra.mc.ui.dial;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Describes how the background image, the needle centre, the scale and the text sit in a dial.
 * Positions are fractions of the area the dial is drawn on, so a dial can be drawn on an area the
 * size of its image or of its control.
 */
public class ImageDescription {
	private final Image m_image;
	private final int m_scaleEnd;
	private final double m_centerX;
	private final double m_centerY;
	private final double m_radius;
	private final double m_textY;
	private final double m_startAngle;
	private final double m_sweep;

	private ImageDescription(Image image, int scaleEnd, double centerX, double centerY, double radius,
			double textY, double startAngle, double sweep) {
		m_image = image;
		m_scaleEnd = scaleEnd;
		m_centerX = centerX;
		m_centerY = centerY;
		m_radius = radius;
		m_textY = textY;
		m_startAngle = startAngle;
		m_sweep = sweep;
	}

	/**
	 * The standard dial: a scale of 270 degrees clockwise from lower left to lower right around the
	 * centre, ending at 10, 100 or 1000 as the background says, and the text below the centre.
	 * 
	 * @param image
	 *            one of the dial backgrounds
	 * @return the description of the dial
	 */
	public static ImageDescription createStandardConfiguration(Image image) {
		int scaleEnd = image == DeviceDescriptionFactory.BACKGROUND_100_1000 ? 1000
				: image == DeviceDescriptionFactory.BACKGROUND_10_100 ? 100 : 10;
		return new ImageDescription(image, scaleEnd, 0.5, 0.55, 0.42, 0.78, 225, 270);
	}

	public Image getImage() {
		return m_image;
	}

	/**
	 * @return the value written at full scale
	 */
	public int getScaleEnd() {
		return m_scaleEnd;
	}

	/**
	 * @return the needle centre in area
	 */
	public Point getCenter(Rectangle area) {
		return getPoint(area, 0, 0);
	}

	/**
	 * @return the point at fraction of full scale and at radius times the scale radius from the
	 *         centre, in area
	 */
	public Point getPoint(Rectangle area, double fraction, double radius) {
		double angle = Math.toRadians(m_startAngle - fraction * m_sweep);
		double r = radius * m_radius * Math.min(area.width, area.height);
		return new Point((int) Math.round(area.x + m_centerX * area.width + r * Math.cos(angle)),
				(int) Math.round(area.y + m_centerY * area.height - r * Math.sin(angle)));
	}

	/**
	 * @return the scale arc as SWT's drawArc takes it: x, y, width, height, start angle, arc angle
	 */
	public int[] getArc(Rectangle area) {
		Point center = getCenter(area);
		int r = (int) Math.round(m_radius * Math.min(area.width, area.height));
		return new int[] {center.x - r, center.y - r, 2 * r, 2 * r, (int) (m_startAngle - m_sweep),
				(int) m_sweep};
	}

	/**
	 * @return the top centre of the text in area
	 */
	public Point getTextPosition(Rectangle area) {
		return new Point(area.x + (int) (m_centerX * area.width), area.y + (int) (m_textY * area.height));
	}
}

package com.lansatra.mc.ui.misc;

import com.lansatra.mc.ui.ImageToolkit;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * Draws an overlay image in the bottom left corner of a base image. Without an overlay the image
 * is the base image.
 */
public class OverlayImageDescriptor extends CompositeImageDescriptor {
	private final ImageDescriptor m_base;
	private final boolean m_disabled;
	private final ImageDescriptor m_overlay;

	/**
	 * @param base
	 *            the base image
	 * @param disabled
	 *            true to fade the base, as for a disabled element
	 * @param overlay
	 *            the overlay, or null for none
	 */
	public OverlayImageDescriptor(ImageDescriptor base, boolean disabled, ImageDescriptor overlay) {
		m_base = base;
		m_disabled = disabled;
		m_overlay = overlay;
	}

	@Override
	protected void drawCompositeImage(int width, int height) {
		ImageData baseData = m_base.getImageData();
		if (m_disabled) {
			baseData = (ImageData) baseData.clone();
			ImageToolkit.adjustAlphaLevel(baseData, 2);
		}
		drawImage(baseData, 0, 0);
		if (m_overlay != null) {
			ImageData overlayData = m_overlay.getImageData();
			drawImage(overlayData, 0, height - overlayData.height);
		}
	}

	@Override
	protected Point getSize() {
		ImageData baseData = m_base.getImageData();
		return new Point(baseData.width, baseData.height);
	}
}

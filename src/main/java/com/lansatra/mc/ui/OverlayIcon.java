/*
 * Builds an image descriptor whose image is the overlay drawn over the base image, both placed at
 * the top-left corner. The composite size is fixed at the base image's bounds, read once at
 * construction.
 */
package com.lansatra.mc.ui;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Simple utility class to create a composite image descriptor with two
 * overlayed images
 */
public class OverlayIcon extends CompositeImageDescriptor {

	private final Image m_base;
	private final Image m_overlay;
	private final Point m_size;

	public OverlayIcon(Image baseImage, Image overlayImage) {
		m_base = baseImage;
		m_overlay = overlayImage;
		m_size = new Point(baseImage.getBounds().width, baseImage.getBounds().height);
	}

	protected void drawCompositeImage(int width, int height) {
		// If either image has been disposed, nothing is drawn, so the composite stays blank rather
		// than failing on a disposed image.
		if (!m_base.isDisposed() && !m_overlay.isDisposed()) {
			drawImage(m_base.getImageData(), 0, 0);
			drawImage(m_overlay.getImageData(), 0, 0);
		}
	}

	protected Point getSize() {
		return m_size;
	}

}

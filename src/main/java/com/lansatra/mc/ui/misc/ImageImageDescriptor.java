package com.lansatra.mc.ui.misc;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Image image descriptor, for wrapping existing images with image descriptors.
 * <p>
 * In SWT you can create {@link Image}s directly from {@link ImageData},
 * but in JFace, this is done via {@link ImageDescriptor}s.
 * So this descriptor implementation just wraps an existing SWT Image.<br>
 * Notice that this may not be suitable for all scenarios.<br>
 * One reason is that correct disposal of images is not specifically implemented.
 * </p>
 * @see ImageDescriptor
 */
public final class ImageImageDescriptor extends ImageDescriptor {
	private final Image m_image;

	/**
	 * Wraps the given image without copying it. The caller keeps ownership and disposal, and the
	 * image must outlive this descriptor.
	 */
	public ImageImageDescriptor(Image image) {
		m_image = image;
	}

	public ImageData getImageData() {
		// Each call takes a new ImageData snapshot of the wrapped image.
		return m_image.getImageData();
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash follow the wrapped Image, so two descriptors over the same image are
		// equal.
		if (o != null && this.getClass().equals(o.getClass())) {
			return m_image.equals(((ImageImageDescriptor) o).m_image);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return m_image.hashCode();
	}
}

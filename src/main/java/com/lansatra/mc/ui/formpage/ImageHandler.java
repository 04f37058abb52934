package com.lansatra.mc.ui.formpage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Simple utility for managing the life cycle of an image.
 * <p>
 * NOTE: It is ONLY to be used for KEEPING track of the life cycle for the Image
 * associated with a UI object. If further management is required, retrieve the
 * image and create a new instance.
 */
final class ImageHandler {

	private Image m_image = null;
	private ImageDescriptor m_descriptor = null;
	/**
	 * True only while the current image came from setImageDescriptor, or from setImage with
	 * dispose true.
	 */
	private boolean m_dispose = false;

	/**
	 * Disposes of former Image and associates the specified ImageDescriptor
	 * with this ImageHandler. An image is created immediately from the
	 * specified ImageDescriptor.
	 */
	public void setImageDescriptor(ImageDescriptor desc) {
		// Drops the old image and clears ownership before the new descriptor is applied.
		dispose();
		if (desc != null) {
			m_image = desc.createImage();
			m_dispose = true;
		}
		m_descriptor = desc;
	}

	/**
	 * Returns the ImageDescriptor associated with the ImageHandler.
	 * 
	 * @return the image descriptor associated with the ImageHandler.
	 */
	public ImageDescriptor getImageDescriptor() {
		return m_descriptor;
	}

	/**
	 * Disposes of the current Image, if it has been requested to be disposed.
	 */
	public void dispose() {
		if (m_image != null && m_dispose) {
			m_image.dispose();
		}
		// Reset even when nothing was disposed, so a later call never disposes the same image
		// twice.
		m_dispose = false;
		m_image = null;
	}

	/**
	 * Returns the current image of the ImageHandler. The ImageHandler keeps
	 * ownership of the image until it is disposed.
	 * 
	 * @return The current image of the ImageHandler. Can be null.
	 */
	public Image getImage() {
		return m_image;
	}

	/**
	 * Sets a new image. If specified dispose is true, ownership of the image
	 * will be granted to the ImageHandler. Old any has been granted ownership
	 * previously, it will be disposed before a new is associated with the
	 *ImageHandler.
	 * 
	 * @param image
	 *            The image to associate with the ImageHandler.
	 * @param dispose
	 *            If ownership should be granted to the ImageHandler.
	 */
	public void setImage(Image image, boolean dispose) {
		// An image that is not owned is only dropped, not disposed, and stays the caller's
		// responsibility.
		if (m_dispose) {
			dispose();
		}
		m_image = image;
		// The descriptor is not touched.
		m_dispose = dispose;
	}

	/**
	 * Does a non-null safe clone of the specified image.
	 * 
	 * @param image
	 *            The image to clone.
	 * @return A clone of the specified image, or null if null was passed.
	 */
	public static Image cloneImage(Image image) {
		if (image != null) {
			// The copy is a new Image on the same device, and the caller owns it.
			return new Image(image.getDevice(), (ImageData) image
					.getImageData().clone());
		}
		return null;
	}

}

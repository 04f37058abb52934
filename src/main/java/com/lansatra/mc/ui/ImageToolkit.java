package com.lansatra.mc.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public final class ImageToolkit {

	private ImageToolkit() {
		throw new Error("Don't instantiate!"); //$NON-NLS-1$
	}

	/**
	 * Returns a copy of the image with the alpha of every pixel halved.
	 */
	public static Image adjustAlphaLevel(Image image) {
		return adjustAlphaLevel(image, 2);
	}

	/**
	 * Adjust alpha in a image on a per pixel basis.
	 * 
	 * The alphaAdjustment value handles the amount of blanking out. Higher is more transparent.
	 * 2 is the value normally used.
	 */
	public static Image adjustAlphaLevel(Image image, int alphaAdjustment) {
		// The alpha is edited on this copy of the image data. The caller owns the returned Image
		// and must dispose it.
		ImageData imageData = image.getImageData();
		adjustAlphaLevel(imageData, alphaAdjustment);
		return new Image(image.getDevice(), imageData);
	}

	/**
	 * Divides the alpha of every pixel in the image data by alphaAdjustment, in place.
	 */
	public static void adjustAlphaLevel(ImageData imageData, int alphaAdjustment) {
		for (int x = 0; x < imageData.width; ++x) {
			for (int y = 0; y < imageData.height; ++y) {
				int pixel = imageData.getAlpha(x, y);
				// Integer division truncates, so with 2, alpha 255 becomes 127. An adjustment of 0
				// throws ArithmeticException.
				imageData.setAlpha(x, y, pixel / alphaAdjustment);
			}
		}
	}
}

package com.lansatra.mc.ui;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Contains images that can or need to be used in the SWT/JFace environment.
 */
public final class AWTImages {
	private static final String ICON_DIRECTORY = "/icons/"; //$NON-NLS-1$

	/**
	 * Thread icon. Used for showing threads.
	 */
	public final static Image THREAD = loadIcon("live-thread-runnable-16.png"); //$NON-NLS-1$
	/**
	 * Thread group icon. Used for showing thread groups.
	 */
	public final static Image THREAD_GROUP = loadIcon("threadgroup.gif"); //$NON-NLS-1$
	/**
	 * Trash can icon.
	 */
	public final static Image TRASH = loadIcon("trash.png"); //$NON-NLS-1$

	private static Image loadIcon(String filename) {
		// The icon path is absolute within this class's bundle.
		URL url = AWTImages.class.getResource(ICON_DIRECTORY + filename);
		if (url != null) {
			return new ImageIcon(url).getImage();
		} else {
			// All icons load in static initializers, so a missing file fails the first use of this
			// class with ExceptionInInitializerError.
			throw new RuntimeException("Could not locate image at " + ICON_DIRECTORY + filename); //$NON-NLS-1$
		}
	}

	/**
	 * Asserts that the image has the correct size.
	 * 
	 * @param image the image to check dimensions of
	 * @param size the size it should be
	 */
	public static void assertImageSize(Image image, int size) {
		// Checked only when assertions are enabled; otherwise this does nothing.
		assert assertHeight(image, size) && assertWidth(image, size);
	}

	public static boolean assertWidth(Image image, int size) {
		// getWidth returns -1 while the width is still unknown, which never matches.
		if (image.getWidth(null) == size) {
			return true;
		}
		return false;
	}

	public static boolean assertHeight(Image image, int size) {
		if (image.getHeight(null) == size) {
			return true;
		}
		return false;
	}
}

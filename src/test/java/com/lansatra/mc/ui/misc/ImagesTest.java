/*
 * Checks image helpers by building small images of known colours and reading pixels and alpha
 * back. solid builds an opaque square, rgb reads a pixel's colour through its palette, and desc
 * wraps image data as a descriptor; the tests then compare colours and alpha at chosen points to
 * tell base, overlay and faded areas apart. Native Image objects made on the current display are
 * disposed in finally blocks.
 */
package com.lansatra.mc.ui.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.MissingResourceException;

import com.lansatra.mc.ui.AWTImages;
import com.lansatra.mc.ui.ImageHandler;
import com.lansatra.mc.ui.ImageToolkit;
import com.lansatra.mc.ui.OverlayIcon;
import com.lansatra.mc.ui.UIPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class ImagesTest {
	/**
	 * Two colours far apart, so a single pixel shows whether base or overlay was drawn there.
	 */
	static final RGB RED = new RGB(255, 0, 0);
	static final RGB BLUE = new RGB(0, 0, 255);

	/** An opaque square of one colour. */
	static ImageData solid(int size, RGB rgb) {
		// A direct palette with red, green and blue masks, so a pixel value holds the colour
		// itself and getRGB decodes it back.
		PaletteData palette = new PaletteData(0xFF0000, 0xFF00, 0xFF);
		ImageData data = new ImageData(size, size, 24, palette);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				data.setPixel(x, y, palette.getPixel(rgb));
				// Alpha is set on every pixel, so the data carries an alpha channel; 255 is fully
				// opaque, which lets the tests see it halved to 127.
				data.setAlpha(x, y, 255);
			}
		}
		return data;
	}

	static RGB rgb(ImageData data, int x, int y) {
		return data.palette.getRGB(data.getPixel(x, y));
	}

	private static ImageDescriptor desc(ImageData data) {
		return ImageDescriptor.createFromImageData(data);
	}

	@Test
	void alphaIsHalvedAndDisabledImagesAreFaded() {
		Image image = new Image(Display.getCurrent(), solid(4, RED));
		// A new image is returned; the original keeps alpha 255, as the next assertions check.
		Image faded = ImageToolkit.adjustAlphaLevel(image);
		try {
			// 255 halved with integer division gives 127.
			assertEquals(127, faded.getImageData().getAlpha(1, 1));
			assertEquals(255, image.getImageData().getAlpha(1, 1));
		} finally {
			image.dispose();
			faded.dispose();
		}

		ImageDescriptor base = desc(solid(16, RED));
		ImageData blueOverlay = solid(4, BLUE);
		// Passing false gives the disabled state: the base at (10,10), outside the 4 by 4 overlay,
		// is faded to 127, and the overlay is drawn blue in the top-left corner.
		ImageData disabled = new TwoStateImageDescriptor(base, false, null, blueOverlay).getImageData();
		assertEquals(127, disabled.getAlpha(10, 10));
		assertEquals(BLUE, rgb(disabled, 1, 1));
		// When enabled, the base keeps full alpha and (1,1) stays red, so no overlay is drawn.
		ImageData enabled = new TwoStateImageDescriptor(base, true, null, blueOverlay).getImageData();
		assertEquals(255, enabled.getAlpha(10, 10));
		assertEquals(RED, rgb(enabled, 1, 1));
	}

	@Test
	void overlaysAreDrawnOnTheirBase() {
		ImageDescriptor base = desc(solid(16, RED));
		ImageDescriptor overlay = desc(solid(8, BLUE));
		// The 8 by 8 overlay sits in the bottom-left corner of the 16 by 16 base: (1,14) is blue
		// while (14,14) and (1,1) stay red.
		ImageData data = new OverlayImageDescriptor(base, false, overlay).getImageData();
		assertEquals(16, data.width);
		assertEquals(BLUE, rgb(data, 1, 14));
		assertEquals(RED, rgb(data, 14, 14));
		assertEquals(RED, rgb(data, 1, 1));
		// without an overlay the image is the base; disabled fades it
		data = new OverlayImageDescriptor(base, false, null).getImageData();
		assertEquals(RED, rgb(data, 1, 14));
		assertEquals(255, data.getAlpha(1, 14));
		assertEquals(127, new OverlayImageDescriptor(base, true, null).getImageData().getAlpha(1, 14));
		assertEquals(127, new OverlayImageDescriptor(base, true, null).getImageData().getAlpha(1, 14));

		Display display = Display.getCurrent();
		Image baseImage = new Image(display, solid(16, RED));
		Image overlayImage = new Image(display, solid(8, BLUE));
		try {
			// OverlayIcon places the overlay top-left instead: (1,1) is blue and (14,14) red.
			data = new OverlayIcon(baseImage, overlayImage).getImageData();
			assertEquals(16, data.height);
			assertEquals(BLUE, rgb(data, 1, 1));
			assertEquals(RED, rgb(data, 14, 14));
			// an image descriptor over an existing image gives its pixels
			ImageImageDescriptor wrapped = new ImageImageDescriptor(baseImage);
			assertEquals(RED, rgb(wrapped.getImageData(), 3, 3));
			// Wrappers over the same image are equal, while a wrapper over a different image is
			// not.
			assertEquals(wrapped, new ImageImageDescriptor(baseImage));
			assertNotEquals(wrapped, new ImageImageDescriptor(overlayImage));
		} finally {
			baseImage.dispose();
			overlayImage.dispose();
		}
	}

	@Test
	void colorProviderGivesAColourAndASquareIconPerElement() {
		// The number is the icon size, checked below as width and height.
		ColorProvider provider = new ColorProvider(Display.getCurrent(), 16);
		try {
			provider.registerColor("heap", new MCColor(255, 0, 0));
			provider.registerColor("heap", 0, 0, 255); // the first registration wins
			assertEquals(RED, provider.getColor("heap").getRGB());
			ImageData icon = provider.getImage("heap").getImageData();
			assertEquals(16, icon.width);
			assertEquals(16, icon.height);
			assertEquals(RED, rgb(icon, 8, 8));
			// The corner pixel (0,15) is black rather than the fill colour.
			assertEquals(new RGB(0, 0, 0), rgb(icon, 0, 15));
			// The first three values appear at the edge pixel (1,8) and the last three at the
			// centre (8,8).
			provider.registerOutlineColor("gc", 0, 0, 255, 255, 0, 0);
			icon = provider.getImage("gc").getImageData();
			assertEquals(BLUE, rgb(icon, 1, 8));
			assertEquals(RED, rgb(icon, 8, 8));
			Image outlined = provider.getImage("gc");
			provider.registerOutlineColor("gc", 255, 0, 0, 0, 0, 255); // kept, as for registerColor
			assertSame(outlined, provider.getImage("gc"));
			// Unregistering removes both the colour and its icon.
			provider.unRegisterColor("heap");
			assertEquals(null, provider.getColor("heap"));
			assertEquals(null, provider.getImage("heap"));
		} finally {
			provider.dispose();
		}
	}

	@Test
	void warningHelperMarksNamesDescriptionsAndIcons() {
		WarningDescriptorHelper helper = new WarningDescriptorHelper();
		ImageDescriptor base = desc(solid(16, RED));
		// With no warning set the name is unchanged and the icon is the base, red at (1,14).
		assertEquals("Pool", helper.getName("Pool"));
		assertEquals(RED, rgb(helper.getImageDescriptor(base).getImageData(), 1, 14));
		helper.setWarning("disk full");
		// setWarning appends "(Warning)" to names and the warning text to descriptions.
		assertEquals("Pool (Warning)", helper.getName("Pool"));
		assertEquals("A pool (Warning: disk full)", helper.getDescription("A pool"));
		// The marked icon keeps the base width of 16.
		assertEquals(16, helper.getImageDescriptor(base).getImageData().width);
		// A specific warning replaces both suffixes with its own text.
		helper.setSpecificWarning("Stale");
		assertEquals("Pool (Stale)", helper.getName("Pool"));
		assertEquals("A pool (Stale)", helper.getDescription("A pool"));
		// resetWarning restores the plain description.
		helper.resetWarning();
		assertEquals("A pool", helper.getDescription("A pool"));
	}

	@Test
	void pluginIconsLoadForSwtAndAwt() {
		assertTrue(AWTImages.assertWidth(AWTImages.THREAD, 16));
		assertTrue(AWTImages.assertHeight(AWTImages.TRASH, 16));
		ImageHandler handler = new ImageHandler(UIPlugin.PLUGIN_ID);
		assertEquals(16, handler.icon("help.gif").getImageData().width);
		// A missing icon name throws MissingResourceException instead of returning null.
		assertThrows(MissingResourceException.class, () -> handler.icon("no-such-icon.gif"));
	}
}

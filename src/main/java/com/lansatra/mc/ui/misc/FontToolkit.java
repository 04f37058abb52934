package com.lansatra.mc.ui.misc;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Creates fonts derived from another font.
 */
public class FontToolkit {

	private FontToolkit() {
		// Not meant to be instantiated.
	}

	/**
	 * Creates a font like base, with the given style and its height changed by heightDelta. The
	 * caller disposes it.
	 */
	public static Font deriveFont(Device device, Font base, int style, int heightDelta) {
		FontData[] data = base.getFontData();
		for (FontData fd : data) {
			fd.setStyle(style);
			fd.setHeight(Math.max(1, fd.getHeight() + heightDelta));
		}
		return new Font(device, data);
	}
}

package com.lansatra.mc.ui.misc;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import javax.swing.JComponent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Swt Canvas that wraps around a Swing component.
 */
public class SwingComponentWrapperCanvas extends Canvas {
	private final JComponent swingComponent;
	private ImageData imageDataSWT;
	private BufferedImage imageAWT;
	private Graphics2D graphicsAWT;
	private int lastDesiredWidth;

	/**
	 * Creates the canvas with the {@link SWT#NO_BACKGROUND} style.
	 * 
	 * @param parent
	 *            the parent composite
	 * @param swingComponent
	 *            the Swing component to paint
	 */
	public SwingComponentWrapperCanvas(Composite parent, JComponent swingComponent) {
		this(parent, swingComponent, SWT.NO_BACKGROUND);
	}

	/**
	 * @param parent
	 *            the parent composite
	 * @param swingComponent
	 *            the Swing component to paint
	 * @param style
	 *            the SWT style of the canvas
	 */
	public SwingComponentWrapperCanvas(Composite parent, JComponent swingComponent, int style) {
		super(parent, style);
		this.swingComponent = swingComponent;

		addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				paint(e);
			}
		});
	}

	public void paint(PaintEvent e) {
		Rectangle rect = getClientArea();
		// lastDesiredWidth is kept apart from the buffer width because the buffer may be padded
		// wider than the client area.
		if (imageDataSWT == null || lastDesiredWidth != rect.width || imageDataSWT.height != rect.height) {
			// Create an image data with a desired width and height
			lastDesiredWidth = rect.width;
			// SWT Preferres images to align to multiple of 4 so implement that
			// using *3 since we want 24bit color so 3 bytes in memory
			int width = rect.width;
			// The expression reduces to 3*width % 4, so width is rounded up to a multiple of 4.
			// For example, 101 becomes 104, giving 312-byte rows.
			while (((width * 3 * 8 + 7) / 8 + 2) / 3 * 3 % 4 != 0) {
				width++;
			}
			imageAWT = new BufferedImage(width, rect.height, BufferedImage.TYPE_3BYTE_BGR);
			// A red mask on the low byte matches the blue-green-red byte order of TYPE_3BYTE_BGR.
			PaletteData vpPalette = new PaletteData(0xff, (0xff << 8), (0xff << 16));
			int scanlinePad = 3;

			// Swing paints straight into this array and the SWT image data reads the same array,
			// so the two must agree on width and row length.
			byte[] byteData = ((DataBufferByte) (imageAWT.getRaster().getDataBuffer())).getData();
			graphicsAWT = imageAWT.createGraphics();
			imageDataSWT = new ImageData(width, rect.height, 24, vpPalette, scanlinePad, byteData);
		}

		// Sized to the client area, not to the padded width.
		swingComponent.setSize(rect.width, rect.height);
		swingComponent.paint(graphicsAWT);

		Rectangle selectedRegion = getSelectedArea();
		if (selectedRegion != null) {
			drawSelection(graphicsAWT, selectedRegion);
		}

		// An ArrayIndexOutOfBoundsException can occur here
		try {
			// A new SWT image is built from the shared bytes on each paint and disposed right
			// after drawing.
			Image img = new Image(e.display, imageDataSWT);
			e.gc.drawImage(img, rect.x, rect.y);
			img.dispose();
		} catch (ArrayIndexOutOfBoundsException e1) {
			// Ignored, the image is simply not drawn this time
		}
	}

	private void drawSelection(Graphics2D g, Rectangle selectedRegion) {
		g.setXORMode(Color.BLACK);
		g.fillRect(selectedRegion.x, selectedRegion.y, selectedRegion.width, selectedRegion.height);
		// graphicsAWT is reused across paints, so paint mode must be restored after the XOR fill.
		g.setPaintMode();
	}

	/**
	 * Override this method to mark an area during painting
	 * 
	 * @return The area to mark.
	 */
	protected Rectangle getSelectedArea() {
		return null;
	}
}

/*
 * Checks the SWT canvas that paints a Swing component, and the one-time setting of the Swing look
 * and feel. The first test paints into an offscreen image through a hand-built paint event whose
 * GC draws on that image, then reads pixels back to find the component's red background and the
 * selected area drawn differently. The second runs only with a display and restores the system
 * property and the previous look and feel afterwards, as both are process-wide.
 */
package com.lansatra.mc.ui.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class SwingTest {

	@Test
	void canvasPaintsTheSwingComponentAndItsSelectedArea() {
		Display display = Display.getCurrent();
		Shell shell = new Shell(display);
		Image target = new Image(display, 50, 30);
		GC gc = new GC(target);
		try {
			JLabel label = new JLabel();
			// Opaque, so the label paints its red background.
			label.setOpaque(true);
			label.setBackground(Color.RED);
			SwingComponentWrapperCanvas canvas = new SwingComponentWrapperCanvas(shell, label) {
				@Override
				protected Rectangle getSelectedArea() {
					return new Rectangle(0, 0, 10, 10);
				}
			};
			// a width that is no multiple of 4
			canvas.setSize(50, 30);
			Event event = new Event();
			// The GC draws on target, so the canvas's output is read back from that image.
			event.gc = gc;
			event.display = display;
			event.widget = canvas;
			canvas.paint(new PaintEvent(event));
			ImageData data = target.getImageData();
			// Points outside the selected area show the component's red.
			assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(45, 25)));
			assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(12, 2)));
			assertNotEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(5, 5)));
			// The component is sized to the canvas width of 50.
			assertEquals(50, label.getWidth());
		} finally {
			gc.dispose();
			target.dispose();
			shell.dispose();
		}
	}

	@Test
	void lookAndFeelIsSetOnce() throws Exception {
		// Skipped, not failed, when there is no display.
		assumeFalse(SwingSupport.isHeadless());
		LookAndFeel before = UIManager.getLookAndFeel();
		try {
			System.setProperty("swing.systemlaf", NimbusLookAndFeel.class.getName());
			SwingSupport.initLookAndFeel();
			assertEquals(NimbusLookAndFeel.class, UIManager.getLookAndFeel().getClass());
			// A second call with a different property leaves Nimbus in place, so only the first
			// call sets the look and feel.
			System.setProperty("swing.systemlaf", MetalLookAndFeel.class.getName());
			SwingSupport.initLookAndFeel();
			assertEquals(NimbusLookAndFeel.class, UIManager.getLookAndFeel().getClass());
		} finally {
			System.clearProperty("swing.systemlaf");
			UIManager.setLookAndFeel(before);
		}
	}
}

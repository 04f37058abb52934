/*
 * Builds a dial section inside a managed form on a real shell, then reads the painted dial back as
 * pixels to check where the needle, watermark, scale and title fall. It also checks what the
 * information row beneath shows. The scan helper classifies pixels by colour, and the test feeds
 * byte values through setFormInput between scans.
 */
package com.lansatra.mc.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.misc.MCColor;
import com.lansatra.mc.ui.model.fields.ByteField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.jupiter.api.Test;

class DialSectionPartTest {

	/** @return {count, sum of x} of the pixels of the dial that pass the test, per test */
	private static int[][] scan(Control control, int top, int bottom) {
		// Prints the control into an offscreen image, so the pixels come from what the control
		// paints and not from the screen.
		Image image = new Image(control.getDisplay(), control.getSize().x, control.getSize().y);
		GC gc = new GC(image);
		control.print(gc);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		// The mean x of kind k is found[k][1] / found[k][0], which the asserts compare with half
		// the width to tell left from right; pixels matching no kind get -1 and are skipped.
		int[][] found = new int[3][2];
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < data.width; x++) {
				RGB rgb = data.palette.getRGB(data.getPixel(x, y));
				int kind = rgb.red > 200 && rgb.green < 90 ? 0 // the red needle
						: rgb.blue > 240 && rgb.red < 225 && Math.abs(rgb.red - rgb.green) < 10 ? 1 // the watermark
								: rgb.red < 90 && rgb.green < 90 && rgb.blue < 90 ? 2 : -1; // scale and text
				if (kind >= 0) {
					found[kind][0]++;
					found[kind][1] += x;
				}
			}
		}
		return found;
	}

	@Test
	void dialSectionShowsValuesOnTheScaleAndTheWatermark() {
		Display display = Display.getCurrent();
		FormToolkit toolkit = new FormToolkit(display);
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			ManagedForm form = new ManagedForm(toolkit, toolkit.createScrolledForm(shell));
			form.getForm().getBody().setLayout(new GridLayout());
			ByteField field = new ByteField(0);
			field.setName("Highest"); //$NON-NLS-1$
			WatermarkDial watermark = new WatermarkDial(new MCColor(0, 0, 255));
			WatermarkDialFieldInformation information = new WatermarkDialFieldInformation(field);
			// The anonymous subclass supplies a byte scale, a fixed red needle, the blue
			// watermark, and the watermark's information provider for the row beneath.
			DialSectionPart part = new DialSectionPart(form.getForm().getBody(), toolkit, Section.TITLE_BAR, "dial") { //$NON-NLS-1$
				@Override
				public void addDials(DialViewer dialViewer, DialInformationViewer dialInformationViewer) {
					dialViewer.setDeviceDescription(DeviceDescriptionFactory
							.getDeviceDescription(DeviceDescriptionFactory.BYTES));
					dialViewer.addDialProvider(new FixedDial(new MCColor(255, 0, 0)));
					dialViewer.addDialProvider(watermark);
					dialInformationViewer.addDialInformationProvider(information);
				}

				@Override
				protected void initializeSection(Section section) {
					section.setText("Memory"); //$NON-NLS-1$
				}
			};
			part.getSection().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			form.addPart(part);
			// the dials and the information row are added after the first layout, as in a page
			shell.setSize(300, 450);
			shell.open();
			form.refresh();
			// Both setters report whether anything changed, so repeating the same input gives
			// false.
			assertTrue(part.setDialTitle("Used")); //$NON-NLS-1$
			assertEquals("Used", part.getDialTitle()); //$NON-NLS-1$
			assertTrue(part.setFormInput(8000L));
			assertFalse(part.setFormInput(8000L));
			// kB scale of 10 kB: the needle at 3000 points up left, the watermark at 8000 right
			part.setFormInput(3000L);
			// Drains pending events so the redraw for the new input is painted before the dial is
			// scanned.
			while (display.readAndDispatch()) {
			}
			DialViewer dial = part.getDialViewer();
			int width = dial.getSize().x;
			// The top 12 pixel rows are scanned apart, so the dark title text does not count
			// towards the scale.
			int[][] title = scan(dial, 0, 12);
			int[][] found = scan(dial, 12, dial.getSize().y);
			assertTrue(title[2][0] > 5, "title"); //$NON-NLS-1$
			assertTrue(found[2][0] > 200, "scale"); //$NON-NLS-1$
			assertTrue(found[0][0] > 20 && found[0][1] / found[0][0] < width / 2 - 5, "needle"); //$NON-NLS-1$
			assertTrue(found[1][0] > 20 && found[1][1] / found[1][0] > width / 2 + 5, "watermark"); //$NON-NLS-1$

			// The row holds a name label, given a trailing colon, and a value label that shows the
			// kept highest value, 8000, formatted and tooltipped as the field does for the double.
			Label[] row = {(Label) part.getDialInformationViewer().getChildren()[0],
					(Label) part.getDialInformationViewer().getChildren()[1]};
			assertEquals("Highest:", row[0].getText()); //$NON-NLS-1$
			assertEquals(field.formatObject(8000.0), row[1].getText());
			assertEquals(field.getTooltip(8000.0), row[1].getToolTipText());
			// Clearing both watermarks lets the next input, 1000, become the new highest value in
			// the row and on the dial.
			information.clearWatermark();
			watermark.clearWatermark();
			part.setFormInput(1000L);
			assertEquals(field.formatObject(1000.0), row[1].getText());
			assertEquals(1000, watermark.getValue(null));
			assertTrue(part.getDialInformationViewer().getSize().y > 0, "the information row is laid out"); //$NON-NLS-1$

			// -12 below a watermark of -3 stands on the mirrored scale of -12 (0..-100); on 0..-10
			// it would point past the end, straight down
			watermark.clearWatermark();
			part.setFormInput(-3L);
			part.setFormInput(-12L);
			found = scan(dial, 12, dial.getSize().y);
			// A mean x under three eighths of the width puts the needle clearly left, which a
			// needle pointing straight down would not give.
			assertTrue(found[0][0] > 20 && found[0][1] / found[0][0] < width * 3 / 8, "negative needle"); //$NON-NLS-1$
		} finally {
			// Disposing the shell takes the form and dial with it; the toolkit holds its own
			// resources and is disposed apart.
			shell.dispose();
			toolkit.dispose();
		}
	}
}

/*
 * Shows the JVM's used heap on a dial on its own form page, with a watermark dial and a field
 * named Highest. The section's addDials sets the byte device description, a fixed dial for the
 * current value, the watermark dial and its information line. After the part is added, a runnable
 * on the display thread reads used heap as total minus free memory and hands it to the part as
 * form input. It then reschedules itself one second later and stops once the section is disposed.
 */
package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.dial.DeviceDescriptionFactory;
import com.lansatra.mc.ui.dial.DialInformationViewer;
import com.lansatra.mc.ui.dial.DialSectionPart;
import com.lansatra.mc.ui.dial.DialViewer;
import com.lansatra.mc.ui.dial.FixedDial;
import com.lansatra.mc.ui.dial.WatermarkDial;
import com.lansatra.mc.ui.dial.WatermarkDialFieldInformation;
import com.lansatra.mc.ui.formpage.internal.MCFormPage;
import com.lansatra.mc.ui.misc.ColorConstants;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.model.fields.ByteField;
import com.lansatra.mc.ui.sections.MCSectionPart;

import org.eclipse.swt.SWT;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A form page with a dial of the JVM's used heap and its highest value, refreshed every second
 * while the page is open.
 */
public class HeapPage extends MCFormPage {
	/**
	 * Delay in milliseconds between two heap readings.
	 */
	private static final int REFRESH_MILLIS = 1000;

	public HeapPage() {
		super(null, "com.lansatra.mc.ui.example.heap", "Heap"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getForm().getBody().setLayout(MCLayoutFactory.createMarginFreeFormPageLayout());
		final DialSectionPart part = new DialSectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(),
				MCSectionPart.DEFAULT_TITLE_STYLE, getId()) {
			@Override
			public void addDials(DialViewer dialViewer, DialInformationViewer dialInformationViewer) {
				// The field behind the watermark information line, starting at zero bytes.
				ByteField highest = new ByteField(0);
				highest.setName("Highest"); //$NON-NLS-1$
				dialViewer.setDeviceDescription(DeviceDescriptionFactory.getDeviceDescription(DeviceDescriptionFactory.BYTES));
				dialViewer.setTitle("Used heap"); //$NON-NLS-1$
				dialViewer.addDialProvider(new FixedDial(ColorConstants.USED_HEAP));
				dialViewer.addDialProvider(new WatermarkDial(ColorConstants.DIAL_MAX_COLOR));
				dialInformationViewer.addDialInformationProvider(new WatermarkDialFieldInformation(highest));
			}

			@Override
			protected void initializeSection(Section section) {
				section.setText("Heap"); //$NON-NLS-1$
			}
		};
		part.getSection().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		managedForm.addPart(part);
		final Runnable refresh = new Runnable() {
			public void run() {
				// The disposal check ends the timer chain when the page closes; without it the
				// next reading would touch a disposed widget.
				if (!part.getSection().isDisposed()) {
					Runtime runtime = Runtime.getRuntime();
					// Example: with a total of 256 MB and 100 MB free, the dial gets 156 MB, given
					// in bytes.
					part.setFormInput(Long.valueOf(runtime.totalMemory() - runtime.freeMemory()));
					part.getSection().getDisplay().timerExec(REFRESH_MILLIS, this);
				}
			}
		};
		// The first reading is posted asynchronously, so it runs on the UI thread after
		// createFormContent returns.
		part.getSection().getDisplay().asyncExec(refresh);
	}
}

package com.lansatra.mc.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class DeviceDescriptionFactoryTest {
	private static final double KB = 1024;

	/** Asserts the unit text, the normalization factor and the scale end chosen for (0, max). */
	private static void assertScale(IDeviceDescription d, double max, String text, double factor, int scaleEnd) {
		assertEquals(text, d.getText(0, max), "text at " + max);
		assertEquals(factor, d.getNormalizationFactor(0, max), factor * 1e-9, "factor at " + max);
		assertEquals(scaleEnd, d.getImageDescription(0, max).getScaleEnd(), "scale at " + max);
	}

	@Test
	void descriptionsChooseTheScaleForTheRange() {
		assertEquals(7, DeviceDescriptionFactory.getDeviceDescriptions().size());
		IDeviceDescription bytes = DeviceDescriptionFactory.getDeviceDescription(DeviceDescriptionFactory.BYTES);
		assertEquals(DeviceDescriptionFactory.BYTES, bytes.getIdentifier());
		assertEquals(Messages.DeviceDescriptionFactory_MEMORY_DIAL_TYPE, bytes.getDisplayName());
		assertNull(DeviceDescriptionFactory.getDeviceDescription("none")); //$NON-NLS-1$
		assertScale(bytes, 10, "bytes", 10, 10); //$NON-NLS-1$
		assertScale(bytes, 10.5, "bytes", 100, 100); //$NON-NLS-1$
		assertScale(bytes, 1000, "bytes", 1000, 1000); //$NON-NLS-1$
		assertScale(bytes, 1001, "kB", 10 * KB, 10); //$NON-NLS-1$
		assertScale(bytes, 2E8, "MB", 1000 * KB * KB, 1000); //$NON-NLS-1$

		IDeviceDescription ms = DeviceDescriptionFactory.getDeviceDescription(DeviceDescriptionFactory.TIMESPAN_MS);
		assertScale(ms, 5E-6, "ns", 1E-5, 10); //$NON-NLS-1$
		assertScale(ms, 1E5, "s", 1E5, 100); //$NON-NLS-1$
		assertScale(ms, 1E5 + 1, "minutes", 6E6, 100); //$NON-NLS-1$
		assertScale(ms, 6E6 + 1, "hours", 3.6E8, 100); //$NON-NLS-1$
		assertScale(ms, 3.6E8 + 1, "days", 8.64E8, 10); //$NON-NLS-1$
		assertScale(ms, 8.64E8 + 1, "weeks", 6.048E10, 100); //$NON-NLS-1$
		assertScale(ms, 6.048E10 + 1, "years", 3.1536E11, 10); //$NON-NLS-1$
		IDeviceDescription seconds = DeviceDescriptionFactory.createTimeSpanBackground("s", 1, "n"); //$NON-NLS-1$ //$NON-NLS-2$
		assertScale(seconds, 90 * 60, "minutes", 6000, 100); //$NON-NLS-1$
		assertScale(seconds, 50 * 3600, "hours", 360000, 100); //$NON-NLS-1$

		// negative values are mirrored onto the positive steps
		assertScale(bytes, -5, "bytes", 10, 10); //$NON-NLS-1$
		assertScale(bytes, -2E4, "kB", 100 * KB, 100); //$NON-NLS-1$

		// beyond the last step the scientific description takes over
		assertScale(ms, 4E11, "×10E11", 1E12, 10); //$NON-NLS-1$
		IDeviceDescription small = DeviceDescriptionFactory.createSmallNumbers();
		assertScale(small, 1000, "", 1000, 1000); //$NON-NLS-1$
		assertScale(small, 1001, "×10E3", 1E4, 10); //$NON-NLS-1$
		// at an exact power of ten the factor agrees with the text, for negative values too
		assertScale(small, 1E5, "×10E5", 1E6, 10); //$NON-NLS-1$
		assertScale(new ScientificDeviceDescription(), -1E9, "×10E9", 1E10, 10); //$NON-NLS-1$
		assertScale(DeviceDescriptionFactory.getDeviceDescription(DeviceDescriptionFactory.PERCENTAGE), 0.5,
				"%", 1, 100); //$NON-NLS-1$
	}

	@Test
	void stepsOutsideTheirRangeAreNotValid() {
		ShiftStep step = new ShiftStep("x", 0, 10, 10, DeviceDescriptionFactory.BACKGROUND_1_10); //$NON-NLS-1$
		ShiftingDeviceDescription plain = new ShiftingDeviceDescription(new ShiftStep[] {step}, "n", "i", false); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(IDeviceDescription.NOT_VALID_RANGE, plain.getNormalizationFactor(0, 11));
		assertEquals(IDeviceDescription.NOT_VALID_RANGE, plain.getNormalizationFactor(0, -5));
		assertNull(plain.getImageDescription(0, -5));
		assertEquals("", plain.getText(0, 11)); //$NON-NLS-1$
		MultiRangeDeviceDescription multi = new MultiRangeDeviceDescription(plain, new ScientificDeviceDescription());
		assertSame(plain, multi.getFirstValidDevice(0, 10));
		assertEquals(100, multi.getNormalizationFactor(0, 11));
	}
}

package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.UIPlugin;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Utility class for creating device descriptions.
 */
public class DeviceDescriptionFactory {

	/**
	 * These identifiers are the keys matched by getDeviceDescription.
	 */
	public static final String PERCENTAGE = "percentage"; //$NON-NLS-1$
	public static final String TIMESPAN_MS = "time.span.ms"; //$NON-NLS-1$
	public static final String TIMESPAN_S = "time.span.s"; //$NON-NLS-1$
	public static final String BYTES = "bytes"; //$NON-NLS-1$
	public static final String SMALL_NUMBER = "small.number"; //$NON-NLS-1$
	public static final String SCIENTIFIC_NOTATION = "scientific.notation"; //$NON-NLS-1$
	public static final String TIMESPAN_NS = "time.span.ns"; //$NON-NLS-1$

	/**
	 * Time units in seconds: ms = 0.001, us = 1e-6, ns = 1e-9.
	 */
	private static final double s = 1; // scale to seconds
	private static final double ms = s / 1000;
	private static final double us = ms / 1000;
	private static final double ns = us / 1000;
	private static final double minute = 60; // in seconds
	private static final double hour = 60 * minute;
	private static final double day = 24 * hour;
	private static final double week = 7 * day;
	private static final double year = 365 * day;
	/**
	 * Byte multiples are binary: KB = 1024 and GB = 1073741824, while the step bounds in
	 * createByteBackground are decimal, so the first kB step has bound 1E4 but scale 10240.
	 */
	private static final double GB = 1 << 30;
	private static final double KB = 1 << 10;

	private static final long THOUSAND = 1000;
	/**
	 * 1e9 nanoseconds per second, used as unitsPerSecond for TIMESPAN_NS.
	 */
	private static final long BILLION = THOUSAND * THOUSAND * THOUSAND;

	/**
	 * Loaded during class initialization, so the plugin instance must already be available when
	 * this class is first used.
	 */
	public static final Image BACKGROUND_1_10 = UIPlugin.getDefault().getImage("dial_1_to_10.png"); //$NON-NLS-1$
	public static final Image BACKGROUND_10_100 = UIPlugin.getDefault()
			.getImage("dial_10_to_100.png"); //$NON-NLS-1$
	public static final Image BACKGROUND_100_1000 = UIPlugin.getDefault().getImage(
			"dial_100_to_1000.png"); //$NON-NLS-1$

	private static volatile List<IDeviceDescription> s_descriptions;

	/**
	 * @return The device descriptions.
	 */
	public static List<IDeviceDescription> getDeviceDescriptions() {
		// Lazy and unsynchronized: concurrent first callers may each build a list and the last
		// write wins; volatile makes the stored list fully visible. Arrays.asList gives a
		// fixed-size list.
		if (s_descriptions == null) {
			s_descriptions = Arrays.asList(createByteBackground(),
					createPercentageBackground(),
					createTimeSpanBackground(TIMESPAN_MS, THOUSAND,
						Messages.DeviceDescriptionFactory_TIME_SPAN_MILLISECONDS_DIAL_TYPE),
					createTimeSpanBackground(TIMESPAN_S, 1,
						Messages.DeviceDescriptionFactory_TIME_SPAN_SECONDS_DIAL_TYPE),
					createTimeSpanBackground(TIMESPAN_NS, BILLION,
						Messages.DeviceDescriptionFactory_TIME_SPAN_NANOSECONDS_DIAL_TYPE),
					createSmallNumbers(), new ScientificDeviceDescription());
		}
		return s_descriptions;
	}

	/**
	 * Tries to find a device description by it's identifier.
	 * 
	 * @param identifier
	 *            the identifier to search for
	 * @param deviceDescriptions
	 *            The device descriptions to search in.
	 * @return the device description with a matching identifier or <code>null</code> if no such
	 *         device description exists
	 */
	public static IDeviceDescription getDeviceDescription(String identifier,
			List<IDeviceDescription> deviceDescriptions) {
		// First match in list order wins; a null identifier throws NullPointerException.
		for (IDeviceDescription deviceDesc : deviceDescriptions) {
			if (identifier.equals(deviceDesc.getIdentifier())) {
				return deviceDesc;
			}
		}

		return null;
	}

	/**
	 * Tries to find a device description by it's identifier.
	 * 
	 * @param identifier
	 *            the identifier to search for
	 * @return the device description with a matching identifier or <code>null</code> if no such
	 *         device description exists
	 */
	public static IDeviceDescription getDeviceDescription(String identifier) {
		return getDeviceDescription(identifier, getDeviceDescriptions());
	}

	/**
	 * Creates a device description for small numbers.
	 * 
	 * @return A device description for small numbers.
	 */
	public static IDeviceDescription createSmallNumbers() {
		// Steps cover the decades 10, 100 and 1000 with the matching dial background.
		return new MultiRangeDeviceDescription(
				new ShiftingDeviceDescription(new ShiftStep[] {
						new ShiftStep("", 0, 10, 10, BACKGROUND_1_10), //$NON-NLS-1$
						new ShiftStep("", 10, 100, 100, BACKGROUND_10_100), //$NON-NLS-1$
						new ShiftStep("", 100, 1000, 1000, BACKGROUND_100_1000) //$NON-NLS-1$
				},
						Messages.SemiScientificDeviceDescription_SMALL_NUMBERS_TEXT,
						SMALL_NUMBER, true), new ScientificDeviceDescription());
	}

	/**
	 * Creates a device description for time spans.
	 * 
	 * @param identifier
	 *            the identifier of the device description
	 * @param unitsPerSecond
	 *            the number of measured units per second
	 * @param name
	 *            the name of the device description
	 * @return A device description for time spans.
	 */
	public static IDeviceDescription createTimeSpanBackground(String identifier, double unitsPerSecond,
			String name) {
		String nsDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_NANOS_SHORT", "ns"); //$NON-NLS-1$ //$NON-NLS-2$
		String usDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_MICROS_SHORT", "us"); //$NON-NLS-1$ //$NON-NLS-2$
		String msDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_MILLIS_SHORT", "ms"); //$NON-NLS-1$ //$NON-NLS-2$
		String sDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_SECONDS_SHORT", "s"); //$NON-NLS-1$ //$NON-NLS-2$
		String minutesDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_MINUTES", "minutes"); //$NON-NLS-1$ //$NON-NLS-2$
		String hoursDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_HOURS", "hours"); //$NON-NLS-1$ //$NON-NLS-2$
		String daysDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_DAYS", "days"); //$NON-NLS-1$ //$NON-NLS-2$
		String weeksDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_WEEKS", "weeks"); //$NON-NLS-1$ //$NON-NLS-2$
		String yearsDesc = com.lansatra.mc.common.util.Messages.getString(
				"TimeRangeToolkit_YEARS", "years"); //$NON-NLS-1$ //$NON-NLS-2$
		// All bounds are in the measured unit, not seconds. For TIMESPAN_MS (unitsPerSecond 1000)
		// the first ns step is 1000 * 10 * 1e-9 = 1e-5, i.e. 10 ns in ms, and the minutes scale is
		// 100 * 60 * 1000 = 6E6.
		return new MultiRangeDeviceDescription(
				new ShiftingDeviceDescription(new ShiftStep[] {
						new ShiftStep(nsDesc, 0, unitsPerSecond * 10 * ns, unitsPerSecond * 10 * ns, BACKGROUND_1_10),
						new ShiftStep(nsDesc, 0, unitsPerSecond * 100 * ns, unitsPerSecond * 100 * ns, BACKGROUND_10_100),
						new ShiftStep(nsDesc, 0, unitsPerSecond * 1000 * ns, unitsPerSecond * 1000 * ns, BACKGROUND_100_1000),

						new ShiftStep(usDesc, 0, unitsPerSecond * 10 * us, unitsPerSecond * 10 * us, BACKGROUND_1_10),
						new ShiftStep(usDesc, 0, unitsPerSecond * 100 * us, unitsPerSecond * 100 * us, BACKGROUND_10_100),
						new ShiftStep(usDesc, 0, unitsPerSecond * 1000 * us, unitsPerSecond * 1000 * us, BACKGROUND_100_1000),

						new ShiftStep(msDesc, 0, unitsPerSecond * 10 * ms, unitsPerSecond * 10 * ms, BACKGROUND_1_10),
						new ShiftStep(msDesc, 0, unitsPerSecond * 100 * ms, unitsPerSecond * 100 * ms, BACKGROUND_10_100),
						new ShiftStep(msDesc, 0, unitsPerSecond * 1000 * ms, unitsPerSecond * 1000 * ms, BACKGROUND_100_1000),

						new ShiftStep(sDesc, 0, unitsPerSecond * 10, unitsPerSecond * 10 * s, BACKGROUND_1_10),
						new ShiftStep(sDesc, 0, unitsPerSecond * 100, unitsPerSecond * 100 * s, BACKGROUND_10_100),

						// minutes
						new ShiftStep(minutesDesc, 0, unitsPerSecond * 100 * minute, unitsPerSecond * 100 * minute,
								BACKGROUND_10_100),

						// hours
						new ShiftStep(hoursDesc, 0, unitsPerSecond * 100 * hour, unitsPerSecond * 100 * hour,
								BACKGROUND_10_100),

						// days
						new ShiftStep(daysDesc, 0, unitsPerSecond * 10 * day, unitsPerSecond * 10 * day, BACKGROUND_1_10),

						// weeks
						new ShiftStep(weeksDesc, 0, unitsPerSecond * 100 * week, unitsPerSecond * 100 * week, BACKGROUND_10_100),

						// years
						new ShiftStep(yearsDesc, 0, unitsPerSecond * 10 * year, unitsPerSecond * 10 * year, BACKGROUND_1_10),

						// max value
						new ShiftStep(sDesc, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, s,
								BACKGROUND_1_10) }, name, identifier, true),
				new ScientificDeviceDescription());
	}

	/**
	 * Creates a device description for the device type of byte and its multiples (kilo, mega
	 * etc...)
	 * 
	 * @return A device description for the device type of byte and its multiples (kilo, mega etc...)
	 */
	private static IDeviceDescription createByteBackground() {
		return new MultiRangeDeviceDescription(
				new ShiftingDeviceDescription(new ShiftStep[] {
						new ShiftStep("N/A", Double.NEGATIVE_INFINITY, -Double.MIN_VALUE, 1, //$NON-NLS-1$
								BACKGROUND_1_10),
						new ShiftStep("bytes", 0, 10, 10, BACKGROUND_1_10), // bytes //$NON-NLS-1$
						new ShiftStep("bytes", 0, 100, 100, BACKGROUND_10_100), //$NON-NLS-1$
						new ShiftStep("bytes", 0, 1000, 1000, BACKGROUND_100_1000), //$NON-NLS-1$

						new ShiftStep("kB", 0, 1E4, 10.0 * KB, BACKGROUND_1_10), // KB //$NON-NLS-1$
						new ShiftStep("kB", 0, 1E5, 100.0 * KB, BACKGROUND_10_100), //$NON-NLS-1$
						new ShiftStep("kB", 0, 1E6, 1000.0 * KB, BACKGROUND_100_1000), //$NON-NLS-1$

						new ShiftStep("MB", 0, 1E7, 10.0 * KB * KB, BACKGROUND_1_10), // MB //$NON-NLS-1$
						new ShiftStep("MB", 0, 1E8, 100.0 * KB * KB, BACKGROUND_10_100), //$NON-NLS-1$
						new ShiftStep("MB", 0, 1E9, 1000.0 * KB * KB, //$NON-NLS-1$
								BACKGROUND_100_1000),

						new ShiftStep("GB", 0, 1E10, 10.0 * GB, BACKGROUND_1_10), // GB //$NON-NLS-1$
						new ShiftStep("GB", 0, 1E11, 100.0 * GB, BACKGROUND_10_100), //$NON-NLS-1$
						new ShiftStep("GB", 0, 1E12, 1000.0 * GB, BACKGROUND_100_1000), //$NON-NLS-1$

						new ShiftStep("TB", 0, 1E13, 10.0 * KB * GB, BACKGROUND_1_10), // TB //$NON-NLS-1$
						new ShiftStep("TB", 0, 1E14, 100.0 * KB * GB, //$NON-NLS-1$
								BACKGROUND_10_100),
						new ShiftStep("TB", 0, 1E15, 1000.0 * KB * GB, //$NON-NLS-1$
								BACKGROUND_100_1000),

						new ShiftStep("PB", 0, 1E16, 10.0 * KB * KB * GB, //$NON-NLS-1$
								BACKGROUND_1_10),
						new ShiftStep("PB", 0, 1E17, 100.0 * KB * KB * GB, //$NON-NLS-1$
								BACKGROUND_10_100),
						new ShiftStep("PB", 0, 1E18, 1000.0 * KB * KB * GB, //$NON-NLS-1$
								BACKGROUND_100_1000),

						// max value
						new ShiftStep("bytes", Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, //$NON-NLS-1$
								1, BACKGROUND_1_10) }, Messages.DeviceDescriptionFactory_MEMORY_DIAL_TYPE,
						BYTES, true), new ScientificDeviceDescription());
	}

	private static IDeviceDescription createPercentageBackground() {
		// Both steps use a full scale of 1 and the same 10 to 100 background.
		return new MultiRangeDeviceDescription(new ShiftingDeviceDescription(
				new ShiftStep[] { new ShiftStep("%", 0, 1, 1, BACKGROUND_10_100), //$NON-NLS-1$
						new ShiftStep("%", Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, 1, //$NON-NLS-1$
								BACKGROUND_10_100) },
				Messages.DeviceDescriptionFactory_PERCENT_DIAL_TYPE, PERCENTAGE, true),
				new ScientificDeviceDescription());
	}
}

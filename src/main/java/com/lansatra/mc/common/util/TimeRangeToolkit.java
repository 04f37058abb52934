package com.lansatra.mc.common.util;

import java.text.NumberFormat;

/**
 * Turns time spans into text in the largest unit that is at least one, with up to three fraction
 * digits, e.g. 1500000 ns gives "1.5 ms" and 90 s gives "1.5 minutes".
 */
@SuppressWarnings("nls")
public final class TimeRangeToolkit {
	private static final long[] UNIT_NANOS = {1L, 1000L, 1000000L, 1000000000L, 60000000000L, 3600000000000L,
			86400000000000L, 604800000000000L};
	private static final String[] UNIT_NAMES = {Messages.getString("TimeRangeToolkit_NANOS_SHORT", "ns"),
			Messages.getString("TimeRangeToolkit_MICROS_SHORT", "us"),
			Messages.getString("TimeRangeToolkit_MILLIS_SHORT", "ms"),
			Messages.getString("TimeRangeToolkit_SECONDS_SHORT", "s"),
			Messages.getString("TimeRangeToolkit_MINUTES", "minutes"),
			Messages.getString("TimeRangeToolkit_HOURS", "hours"), Messages.getString("TimeRangeToolkit_DAYS", "days"),
			Messages.getString("TimeRangeToolkit_WEEKS", "weeks")};
	private static final NumberFormat FORMAT = NumberFormat.getInstance();

	static {
		FORMAT.setMaximumFractionDigits(3);
	}

	private TimeRangeToolkit() {
	}

	public static String convertMillisToString(long millis) {
		return convertNanosToString(millis * 1000000L);
	}

	public static String convertNanosToString(long nanos) {
		int unit = 0;
		while (unit + 1 < UNIT_NANOS.length && Math.abs((double) nanos) >= UNIT_NANOS[unit + 1]) {
			unit++;
		}
		return FORMAT.format((double) nanos / UNIT_NANOS[unit]) + ' ' + UNIT_NAMES[unit];
	}
}

package com.lansatra.mc.ui.model.fields;

import java.text.NumberFormat;

public class PortField extends CountField {
	/**
	 * Its own format, hiding the shared CountField one, so ports show as 8080, not 8,080, while
	 * count columns keep their grouping.
	 */
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

	static {
		NUMBER_FORMAT.setMaximumFractionDigits(0);
		NUMBER_FORMAT.setMinimumFractionDigits(0);
		NUMBER_FORMAT.setGroupingUsed(false);
	}

	public PortField(int identifier) {
		super(identifier);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number && isValid((Number) object)) {
			return NUMBER_FORMAT.format(object);
		}
		return super.formatObject(object);
	}

	@Override
	public String formatForClipboard(Object object) {
		return formatObject(object);
	}
}

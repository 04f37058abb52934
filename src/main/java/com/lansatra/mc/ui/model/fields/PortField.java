package com.lansatra.mc.ui.model.fields;

import java.text.NumberFormat;

public class PortField extends CountField {
	static {
		// Replaces the inherited static NUMBER_FORMAT when this class loads, so ports show as
		// 8080, not 8,080.
		NUMBER_FORMAT = NumberFormat.getInstance();
		NUMBER_FORMAT.setMaximumFractionDigits(0);
		NUMBER_FORMAT.setMinimumFractionDigits(0);
		NUMBER_FORMAT.setGroupingUsed(false);
	}

	public PortField(int identifier) {
		super(identifier);
	}
}

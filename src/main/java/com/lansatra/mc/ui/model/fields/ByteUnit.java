package com.lansatra.mc.ui.model.fields;

/**
 * Units of memory size, powers of 1024 of a byte, with the texts they are shown and typed as.
 */
public enum ByteUnit {
	BYTE(1L, Messages.ByteField_BYTES, Messages.ByteField_BYTE),
	KILOBYTE(1024L, Messages.ByteField_kB),
	MEGABYTE(1024L * 1024, Messages.ByteField_MB),
	GIGABYTE(1024L * 1024 * 1024, Messages.ByteField_GB);

	private final long m_factor;
	private final String[] m_texts;

	private ByteUnit(long factor, String ... texts) {
		m_factor = factor;
		m_texts = texts;
	}

	/**
	 * @return the number of bytes in one unit
	 */
	public long getFactor() {
		return m_factor;
	}

	/**
	 * @return the text the unit is shown as
	 */
	public String getText() {
		return m_texts[0];
	}

	/**
	 * @return the unit with the given text, ignoring case, or null
	 */
	public static ByteUnit valueOfString(String text) {
		for (ByteUnit unit : values()) {
			for (String unitText : unit.m_texts) {
				if (unitText.equalsIgnoreCase(text)) {
					return unit;
				}
			}
		}
		return null;
	}
}

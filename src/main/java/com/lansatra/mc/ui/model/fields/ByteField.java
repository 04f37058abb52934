package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Field for memory sizes in bytes, shown in the largest unit not larger than the value, e.g.
 * "1.5 kB".
 */
public class ByteField extends NumberField {
	private static final NumberFormat s_format = NumberFormat.getInstance();

	static {
		s_format.setMaximumFractionDigits(2);
	}

	public ByteField(int index) {
		super(index);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number && isValid((Number) object)) {
			double value = ((Number) object).doubleValue();
			ByteUnit unit = ByteUnit.BYTE;
			for (ByteUnit candidate : ByteUnit.values()) {
				if (Math.abs(value) >= candidate.getFactor()) {
					unit = candidate;
				}
			}
			String text = value == 1 ? Messages.ByteField_BYTE : unit.getText();
			return removeNonBreakingSpace(s_format.format(value / unit.getFactor())) + ' ' + getTimeUnit(text);
		}
		return super.formatObject(object);
	}

	@Override
	public String getUnit() {
		return getTimeUnit(Messages.ByteField_BYTES);
	}

	/**
	 * @return the exact number of bytes, or null for a value that is not a valid number
	 */
	@Override
	public String getTooltip(Object object) {
		if (object instanceof Number && isValid((Number) object)) {
			return formatNumber((Number) object) + ' ' + getUnit();
		}
		return null;
	}

	/**
	 * Reads a number and an optional unit such as "MB" or "MB/s", which scales it to bytes.
	 */
	@Override
	public Object parse(Tokenizer tokenizer) throws ParseException {
		Double value = parseNumber(tokenizer);
		if (value != null && tokenizer.hasNext()) {
			Token token = tokenizer.peek();
			String text = token.text.endsWith("/s") ? token.text.substring(0, token.text.length() - 2) : token.text; //$NON-NLS-1$
			ByteUnit unit = ByteUnit.valueOfString(text);
			if (unit != null) {
				tokenizer.next();
				return value * unit.getFactor();
			}
		}
		return value;
	}
}

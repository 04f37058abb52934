/*
 * Displays byte rates with binary prefixes and parses them back into bytes per second. shortFormat
 * picks a prefix through BinaryPrefix.getFloorPrefix, converts the value and prints two decimals
 * followed by a precomputed suffix. Tooltips show the unscaled number in bytes/s. parse reads a
 * number and an optional unit, with or without "/s", and scales the number to bytes per second.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;
import com.lansatra.mc.common.unit.BinaryPrefix;

import java.text.NumberFormat;
import java.text.ParseException;

@SuppressWarnings("nls")
public class FrequencyByteField extends NumberField {
	private static final NumberFormat FORMATTER = NumberFormat.getInstance();

	static {
		FORMATTER.setMinimumFractionDigits(2);
		FORMATTER.setMaximumFractionDigits(2);
	}

	/**
	 * shortFormat indexes this array by the prefix's log1024, so slot i must hold the suffix for
	 * the prefix whose log1024 is i.
	 */
	private static final String[] SPACED_UNITS;

	static {
		BinaryPrefix[] prefixes = BinaryPrefix.values();
		SPACED_UNITS = new String[prefixes.length];
		// Slot 0 gets the spelled-out " bytes/s" instead of a prefix symbol.
		SPACED_UNITS[0] = " bytes/s";
		for (int i = 1; i < prefixes.length; i++) {
			SPACED_UNITS[i] = " " + prefixes[i].symbolSI + "B/s";
		}
	}

	public static String  shortFormat(double value) {
		BinaryPrefix prefix = BinaryPrefix.getFloorPrefix(value);
		return FORMATTER.format(prefix.convertTo(value)) + SPACED_UNITS[prefix.log1024()];
	}

	public FrequencyByteField(int index) {
		super(index);
	}

	public String formatObject(Object objectValue) {
		if (objectValue instanceof Number) {
			Number number = (Number) objectValue;
			if (isValid(number)) {
				return shortFormat(number.doubleValue());
			}
		}
		// Invalid numbers and non-numbers use NumberField's formatting.
		return super.formatObject(objectValue);
	}

	public String getUnit() {
		return "bytes/s";
	}

	public String getTooltip(Object objectValue) {
		if (objectValue instanceof Number && isValid((Number) objectValue)) {
			return FORMATTER.format(((Number) objectValue).doubleValue()) + ' ' + getUnit();
		}
		// No tooltip for non-numbers or invalid numbers.
		return null;
	}

	public Object parse(Tokenizer tokenizer) throws ParseException {
		Object value = parseNumber(tokenizer);
		if (value instanceof Number) {
			double result = ((Number) value).doubleValue();
			if (tokenizer.hasNext()) {
				Token token = tokenizer.peek();
				String text = token.text;
				// A trailing "/s" is stripped before the unit lookup, so units with and without
				// "/s" are both accepted. Units beyond ByteUnit are the prefixes the field shows. An
				// unknown unit leaves the token unconsumed and the value taken as bytes/s.
				if (text.endsWith("/s")) {
					text = text.substring(0, text.length() - 2);
				}
				ByteUnit byteUnit = ByteUnit.valueOfString(text);
				if (byteUnit != null) {
					result *= byteUnit.getFactor();
					tokenizer.next();
				} else {
					for (BinaryPrefix prefix : BinaryPrefix.values()) {
						if ((prefix.symbolSI + "B").equalsIgnoreCase(text)) {
							// The multiplier is 1024 raised to the prefix level; a prefix with
							// log1024 of 2 multiplies by 1048576. Only the first matching prefix
							// consumes the token.
							result *= Math.pow(1024, prefix.log1024());
							tokenizer.next();
							break;
						}
					}
				}
			}
			return result;
		} else {
			return null;
		}
	}
}

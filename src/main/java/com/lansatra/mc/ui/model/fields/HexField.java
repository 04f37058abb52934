package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.ParseException;

@SuppressWarnings("nls")
public class HexField extends NumberField {
	public HexField(int index) {
		super(index);
	}

	public String formatObject(Object objectValue) {
		// Only Long values are shown in hex, e.g. 255L becomes "0xFF"; other types use NumberField
		// formatting.
		if (objectValue instanceof Long) {
			Long value = (Long) objectValue;
			return "0x" + Long.toHexString(value.longValue()).toUpperCase();
		} else {
			return super.formatObject(objectValue);
		}
	}

	@Override
	public String formatForClipboard(Object objectValue) {
		return formatObject(objectValue);
	}

	public Object parse(Tokenizer tokenizer) throws ParseException {
		Token token = tokenizer.peek();
		String text = token != null ? token.text : "";

		// If the digits after the prefix are not valid base 16 (e.g. "0x" alone), nothing is
		// consumed and parsing falls back to NumberField. The digits are read unsigned, as
		// formatObject writes them, so "0xFFFFFFFFFFFFFFFF" gives -1.
		if (text.startsWith("0x") || text.startsWith("0X")) {
			try {
				long hexValue = Long.parseUnsignedLong(text.substring(2), 16);
				tokenizer.next();
				return hexValue;
			} catch (NumberFormatException e) {
				// Fall through
			}

		}
		return super.parse(tokenizer);
	}
}

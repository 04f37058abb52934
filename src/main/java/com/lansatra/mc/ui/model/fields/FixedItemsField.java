/*
 * Maps integer values to labels by their position in a fixed item array for display, clipboard and
 * parsing. Integer and Long values show the label at that index; other values fall back to Field's
 * formatting. Parsing does the reverse: it matches the next token against the labels and returns
 * the index. Sorting compares the numeric indexes, not the labels.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;

@SuppressWarnings("nls")
public class FixedItemsField extends Field {
	// FIXME: Make this immutable?
	protected final String[] m_items;

	public FixedItemsField(int index, String... items) {
		super(index);
		this.m_items = items;
	}

	public String formatObject(Object objectValue) {
		if (objectValue instanceof Integer) {
			return getItemString((Integer)objectValue);
		} else if (objectValue instanceof Long) {
			return getItemString(((Long) objectValue).intValue());
		} else {
			return super.formatObject(objectValue);
		}
	}

	public String getItemString(int index) {
		// Negative or too-large indexes give Field's text for null instead of throwing.
		if (index < 0 || index >= m_items.length) {
			return super.formatObject(null);
		} else {
			return m_items[index];
		}
	}

	@Override
	public String formatForClipboard(Object objectValue) {
		return formatObject(objectValue);
	}

	@Override
	public Object parse(Tokenizer tokenizer) {
		Token token = tokenizer.peek();
		String text = token.text;
		// Matching ignores case and stops at the first hit, so duplicate labels parse to the
		// lowest index. With no match, the token stays unconsumed and null is returned.
		for (int i = 0; i < m_items.length; i++) {
			if (text.equalsIgnoreCase(m_items[i])) {
				tokenizer.next();
				return i;
			}
		}
		return null;
	}

	public int compare(Object object1, Object object2, boolean isAscending) {
		if (object1 instanceof Number && object2 instanceof Number) {
			// Descending order swaps the arguments instead of negating the result.
			return isAscending ? NumberField.compareNumber((Number) object1, (Number) object2)
					: NumberField.compareNumber((Number) object2, (Number) object1);
		} else {
			return super.compare(object1, object2, isAscending);
		}
	}
}

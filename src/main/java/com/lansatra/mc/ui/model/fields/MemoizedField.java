/*
 * Caches formatted strings per value so subclasses compute each value's text once through
 * formatMemoized. The cache is a WeakHashMap, so an entry can go away once its value object is no
 * longer strongly reachable. Cached text is returned as is, so flushCache is what clears out
 * strings formatted under older settings.
 */
package com.lansatra.mc.ui.model.fields;

import java.util.WeakHashMap;

public abstract class MemoizedField extends Field {
	/**
	 * Lookups use the values' equals and hashCode, so equal values share one entry.
	 */
	public WeakHashMap<Object, String> m_lookup = new WeakHashMap<Object, String>(1001);

	public MemoizedField(int index) {
		super(index);
	}

	/**
	 * The copy gets a cache of its own, since its settings may come to differ.
	 */
	@Override
	public Field newInstance() {
		MemoizedField field = (MemoizedField) super.newInstance();
		field.m_lookup = new WeakHashMap<Object, String>(1001);
		return field;
	}

	public void flushCache() {
		m_lookup.clear();
	}

	public abstract String formatMemoized (Object objectValue);

	@Override
	public String formatObject(Object objectValue) {
		if (objectValue == null) {
			return super.formatObject(null);
		} else {
			String result = m_lookup.get(objectValue);
			if (result == null) {
				result = formatMemoized(objectValue);
				// A null from formatMemoized is not cached, so that value is recomputed on each
				// call and shown with Field's formatting.
				if (result == null) {
					return super.formatObject(objectValue);
				}
				m_lookup.put(objectValue, result);
			}
			return result;
		}
	}

	public String formatForClipboard(Object objectValue) {
		return formatObject(objectValue);
	}

	@Override
	public int compare(Object object1, Object object2, boolean isAscending) {
		// Two Comparables use natural order; any other pair compares its formatted strings.
		// Descending order swaps the arguments.
		if (object1 instanceof Comparable && object2 instanceof Comparable) {
			if (isAscending) {
				return ((Comparable<Object>) object1).compareTo(object2);
			} else {
				return ((Comparable<Object>) object2).compareTo(object1);
			}
		} else {
			if (isAscending) {
				return formatObject(object1).compareTo(formatObject(object2));
			} else {
				return formatObject(object2).compareTo(formatObject(object1));
			}
		}
	}

}

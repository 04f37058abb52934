package com.lansatra.mc.common.unit;

/**
 * The kind of content a value holds, such as a memory size or a time stamp. Content types are
 * compared by identity; the constants live in {@link UnitLookup}.
 *
 * @param <T>
 *            the type of the values
 */
public class ContentType<T> {
	private final String m_identifier;

	public ContentType(String identifier) {
		m_identifier = identifier;
	}

	public String getIdentifier() {
		return m_identifier;
	}
}

package com.lansatra.mc.common.unit;

/**
 * A way to show values of a content type, told apart by its identifier.
 *
 * @param <T>
 *            the type of the values
 */
public class DisplayUnit<T> {
	private final ContentType<T> m_contentType;
	private final String m_identifier;

	public DisplayUnit(ContentType<T> contentType, String identifier) {
		m_contentType = contentType;
		m_identifier = identifier;
	}

	public String getIdentifier() {
		return m_identifier;
	}

	public ContentType<T> getContentType() {
		return m_contentType;
	}
}

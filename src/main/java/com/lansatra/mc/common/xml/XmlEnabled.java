package com.lansatra.mc.common.xml;

import org.w3c.dom.Element;

/**
 * An object that writes its state into an XML element and reads it back.
 */
public interface XmlEnabled {
	/**
	 * Adds an element named {@link #getComponentTag()} holding the state under parentNode.
	 */
	void exportToXml(Element parentNode);

	/**
	 * The tag of the element written by {@link #exportToXml(Element)}.
	 */
	String getComponentTag();

	/**
	 * Reads the state from an element written by {@link #exportToXml(Element)}.
	 */
	void initializeFromXml(Element element) throws Exception;
}

package com.lansatra.mc.common.persistence;

import com.lansatra.mc.common.xml.XmlEnabled;
import com.lansatra.mc.common.xml.XmlToolkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Named values persisted for an object, written to XML as one element per value under an element
 * named by the tag.
 */
public class Setting implements XmlEnabled {
	private final String m_tag;
	private final Map<String, Object> m_children = new LinkedHashMap<String, Object>();

	public Setting(String tag) {
		m_tag = tag;
	}

	public void setChildObject(String name, Object value) {
		m_children.put(name, value);
	}

	/**
	 * @return the value stored under name as an instance of type (a value read from XML is
	 *         converted with type's valueOf(String)), or null when there is none
	 */
	public Object getChildObject(String name, Class<?> type) {
		Object value = m_children.get(name);
		if (value == null || type.isInstance(value)) {
			return value;
		}
		try {
			return type.getMethod("valueOf", String.class).invoke(null, value.toString()); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IllegalArgumentException("Setting " + name + " is no " + type.getName(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public String getComponentTag() {
		return m_tag;
	}

	public void exportToXml(Element parentNode) {
		Element node = XmlToolkit.createElement(parentNode, m_tag);
		for (Map.Entry<String, Object> child : m_children.entrySet()) {
			XmlToolkit.setSetting(node, child.getKey(), String.valueOf(child.getValue()));
		}
	}

	/**
	 * Takes the value of each child element of element; values it does not hold stay as they are.
	 */
	public void initializeFromXml(Element element) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				m_children.put(node.getNodeName(), node.getTextContent().trim());
			}
		}
	}
}

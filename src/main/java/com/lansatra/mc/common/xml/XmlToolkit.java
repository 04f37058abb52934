package com.lansatra.mc.common.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DOM helpers. A setting is a child element holding its value as text.
 */
public final class XmlToolkit {

	private XmlToolkit() {
		throw new Error("Don't instantiate"); //$NON-NLS-1$
	}

	/**
	 * @return a new document whose root element has the given tag
	 */
	public static Document createDocument(String rootTag) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		document.appendChild(document.createElement(rootTag));
		return document;
	}

	public static Document loadDocumentFromString(String text) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// fails with an exception on text that is no XML, without printing to the console
		builder.setErrorHandler(new DefaultHandler());
		return builder.parse(new InputSource(new StringReader(text)));
	}

	public static String toString(Document document) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Adds a new element with the given tag as the last child of parent.
	 */
	public static Element createElement(Element parent, String tag) {
		Element element = parent.getOwnerDocument().createElement(tag);
		parent.appendChild(element);
		return element;
	}

	/**
	 * Adds the setting name with the given value under parent.
	 */
	public static void setSetting(Element parent, String name, String value) {
		createElement(parent, name).setTextContent(value);
	}

	/**
	 * @return the value of the first direct child named name, or defaultValue when there is none
	 *         or it is not an integer
	 */
	public static int getSetting(Element parent, String name, int defaultValue) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getNodeName())) {
				try {
					return Integer.parseInt(node.getTextContent().trim());
				} catch (NumberFormatException e) {
					return defaultValue;
				}
			}
		}
		return defaultValue;
	}
}

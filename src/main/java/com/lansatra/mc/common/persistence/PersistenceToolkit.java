package com.lansatra.mc.common.persistence;

import com.lansatra.mc.common.xml.XmlEnabled;
import com.lansatra.mc.common.xml.XmlToolkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Exports the setting of an object to an XML text and imports it back. Classes register an
 * {@link ISettingFetcher} that hands out the setting of their instances.
 */
public final class PersistenceToolkit {
	private static final String ROOT_TAG = "persistence"; //$NON-NLS-1$
	private static final Map<Class<?>, ISettingFetcher<?>> s_fetchers = new ConcurrentHashMap<Class<?>, ISettingFetcher<?>>();

	private PersistenceToolkit() {
		throw new Error("Don't instantiate"); //$NON-NLS-1$
	}

	public static <T> void registerFetcher(Class<T> clazz, ISettingFetcher<T> fetcher) {
		s_fetchers.put(clazz, fetcher);
	}

	/**
	 * @return the setting of o from the fetcher of its class or nearest superclass, or null
	 */
	@SuppressWarnings("unchecked")
	private static Setting getSetting(Object o) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			ISettingFetcher<Object> fetcher = (ISettingFetcher<Object>) s_fetchers.get(c);
			if (fetcher != null) {
				return fetcher.getSetting(o);
			}
		}
		return null;
	}

	/**
	 * @throws IllegalArgumentException
	 *             when no fetcher is registered for the class of o
	 */
	public static String exportToString(Object o) {
		Setting setting = getSetting(o);
		if (setting == null) {
			throw new IllegalArgumentException("No setting fetcher for " + o.getClass().getName()); //$NON-NLS-1$
		}
		try {
			Document document = XmlToolkit.createDocument(ROOT_TAG);
			setting.exportToXml(document.getDocumentElement());
			return XmlToolkit.toString(document);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads a text written by {@link #exportToString(Object)} for an object of the same kind into
	 * o: through its own initializeFromXml when it is {@link XmlEnabled}, else into its setting.
	 * 
	 * @return false, leaving o unchanged, when the text holds no such setting
	 */
	public static boolean importFromString(String text, Object o) {
		Setting setting = getSetting(o);
		if (setting != null) {
			try {
				Element root = XmlToolkit.loadDocumentFromString(text).getDocumentElement();
				if (ROOT_TAG.equals(root.getNodeName())) {
					for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
						if (node instanceof Element && setting.getComponentTag().equals(node.getNodeName())) {
							(o instanceof XmlEnabled ? (XmlEnabled) o : setting).initializeFromXml((Element) node);
							return true;
						}
					}
				}
			} catch (Exception e) {
				// not a persisted setting
			}
		}
		return false;
	}
}

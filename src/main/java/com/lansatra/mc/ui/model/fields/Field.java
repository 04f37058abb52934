package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A column of a field viewer: it formats, parses and compares the values at index {@link #INDEX}
 * of a row, and keeps its settings as string properties. In a properties bundle the entries of a
 * field are keyed {@code IDENTIFIER.key}, e.g. {@code MyProvider_FIELD_NAME.NAME_TEXT}.
 */
@SuppressWarnings("nls")
public class Field implements IFieldUI, Cloneable {
	private static final String NAME_TEXT = "NAME_TEXT";
	private static final String DESCRIPTION_TEXT = "DESCRIPTION_TEXT";
	private static final String PROPERTY_VISIBLE = "visible";
	private static final String PROPERTY_WIDTH_WEIGHT = "widthWeight";
	private static final String PROPERTY_MIN_WIDTH = "minWidth";
	private static final String PROPERTY_SORT_ORDER_ASCENDING = "sortOrderAscending";
	private static final String PROPERTY_WRAP = "wrap";

	public final int INDEX;
	public String IDENTIFIER;

	/**
	 * Short keys, without the identifier.
	 */
	private Properties m_properties = new Properties();
	private List<IFieldListener> m_listeners = new ArrayList<IFieldListener>();
	private boolean m_changed;

	/**
	 * Sets no property through the setters, since subclasses override them before their own
	 * state exists.
	 */
	public Field(int index) {
		INDEX = index;
	}

	public void initialize(String identifier) {
		IDENTIFIER = identifier;
	}

	/**
	 * @return a copy for another viewer: same class, index, identifier and properties, no
	 *         listeners
	 */
	public Field newInstance() {
		try {
			Field field = (Field) clone();
			field.m_properties = (Properties) m_properties.clone();
			field.m_listeners = new ArrayList<IFieldListener>();
			field.m_changed = false;
			return field;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void dispose() {
		m_listeners.clear();
	}

	public String getProperty(String key) {
		return m_properties.getProperty(key);
	}

	public void setProperty(String key, String value) {
		m_properties.setProperty(key, value);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public void setBoolean(String key, boolean value) {
		setProperty(key, Boolean.toString(value));
	}

	public int getInteger(String key, int defaultValue) {
		try {
			return Integer.parseInt(getProperty(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void setInteger(String key, int value) {
		setProperty(key, Integer.toString(value));
	}

	/**
	 * @return the properties keyed {@code IDENTIFIER.key}, as in a bundle
	 */
	public Properties getProperties() {
		Properties properties = new Properties();
		for (Map.Entry<Object, Object> entry : m_properties.entrySet()) {
			properties.put(IDENTIFIER + '.' + entry.getKey(), entry.getValue());
		}
		return properties;
	}

	/**
	 * @return the short key of a bundle key of this field, or null if the key is another's
	 */
	public String getKeyFromProperty(String property) {
		String prefix = IDENTIFIER + '.';
		return property.startsWith(prefix) ? property.substring(prefix.length()) : null;
	}

	/**
	 * Takes the entries of this field from a whole bundle.
	 */
	public void setProperties(Properties properties) {
		for (String property : properties.stringPropertyNames()) {
			String key = getKeyFromProperty(property);
			if (key != null) {
				setProperty(key, properties.getProperty(property));
			}
		}
	}

	@Override
	public String getName() {
		String name = getProperty(NAME_TEXT);
		if (name == null) {
			return IDENTIFIER != null ? IDENTIFIER : "";
		}
		return name;
	}

	public void setName(String name) {
		setProperty(NAME_TEXT, name);
		setChanged();
	}

	@Override
	public String getDescription() {
		String description = getProperty(DESCRIPTION_TEXT);
		return description != null ? description : "";
	}

	@Override
	public boolean isModifiable() {
		return true;
	}

	public boolean isFilterable() {
		return true;
	}

	public boolean useLineWrap() {
		return getBoolean(PROPERTY_WRAP, DEFAULT_WRAP);
	}

	@Override
	public boolean isVisible() {
		return getBoolean(PROPERTY_VISIBLE, DEFAULT_VISIBLE);
	}

	@Override
	public void setVisible(boolean isVisible) {
		setBoolean(PROPERTY_VISIBLE, isVisible);
		setChanged();
	}

	@Override
	public int getWidthWeight() {
		return getInteger(PROPERTY_WIDTH_WEIGHT, DEFAULT_WIDTHWEIGHT);
	}

	@Override
	public void setWidthWeight(int widthWeight) {
		setInteger(PROPERTY_WIDTH_WEIGHT, widthWeight);
		setChanged();
	}

	@Override
	public int getMinWidth() {
		return getInteger(PROPERTY_MIN_WIDTH, DEFAULT_MIN_WIDTH);
	}

	@Override
	public void setMinWidth(int minWidth) {
		setInteger(PROPERTY_MIN_WIDTH, minWidth);
		setChanged();
	}

	@Override
	public boolean getSortOrderAscending() {
		return getBoolean(PROPERTY_SORT_ORDER_ASCENDING, DEFAULT_SORTORDER);
	}

	@Override
	public void setSortOrder(boolean isAscending) {
		setBoolean(PROPERTY_SORT_ORDER_ASCENDING, isAscending);
		setChanged();
	}

	/**
	 * @return the text for a value, Messages.Field_N_A for null; never null
	 */
	public static String defaultFormat(Object object) {
		if (object == null) {
			return Messages.Field_N_A;
		}
		return String.valueOf(object);
	}

	public String formatObject(Object object) {
		return defaultFormat(object);
	}

	public String formatForClipboard(Object object) {
		return formatObject(object);
	}

	/**
	 * @return extra text about the value, or null
	 */
	public String getTooltip(Object object) {
		return null;
	}

	/**
	 * @return the unit of the values, or null
	 */
	public String getUnit() {
		return null;
	}

	public ImageDescriptor getImage(Object object) {
		return null;
	}

	public ImageDescriptor getToolTipImage(Object object) {
		return null;
	}

	/**
	 * Tells the field the input of its viewer before values are formatted; unused here.
	 */
	public void setInput(Object input) {
	}

	/**
	 * Reads a value from the tokenizer.
	 *
	 * @return the value, or null if this field reads no values
	 */
	public Object parse(Tokenizer tokenizer) throws ParseException {
		return null;
	}

	/**
	 * Compares values of the same Comparable class directly and others by their formatted text.
	 * The first value may be null.
	 */
	@SuppressWarnings("unchecked")
	public int compare(Object a, Object b, boolean ascending) {
		int result;
		if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
			result = ((Comparable<Object>) a).compareTo(b);
		} else {
			result = formatObject(a).compareTo(formatObject(b));
		}
		return ascending ? result : -result;
	}

	public void addListener(IFieldListener listener) {
		m_listeners.add(listener);
	}

	public void removeListener(IFieldListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * Tells every listener, changed or not, then clears the changed mark.
	 */
	public void notifyListeners(String property) {
		for (IFieldListener listener : new ArrayList<IFieldListener>(m_listeners)) {
			listener.changed(this, property);
		}
		m_changed = false;
	}

	public void setChanged() {
		m_changed = true;
	}

	public boolean hasChanged() {
		return m_changed;
	}
}

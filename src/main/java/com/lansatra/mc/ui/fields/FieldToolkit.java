package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Toolkit for usage with AbstractFields
 * 
 */
public class FieldToolkit {

	private final static String EXTENSION = ".properties"; //$NON-NLS-1$

	private static volatile String[] nlSuffixes;

	/**
	 * key for where to store "value" in a dialogSettings subtree
	 */
	final public static String DIALOGSETTINGS_VALUE = "thevalue"; //$NON-NLS-1$

	/**
	 * In order to change when the type ID:s are represented
	 * 
	 * @param name
	 * @return
	 */
	public static int getIDfromName(String name) throws NumberFormatException {
		return Integer.parseInt(name);
	}

	public static String getNameFromID(int id) {
		return Integer.toString(id);
	}

	public static Field getFieldFromIdentifier(String identifier,
			Field fields[]) {
		try {
			for (Field field : fields) {
				if (field.IDENTIFIER.equals(identifier)) {
					return field;
				}
			}
		} catch (NumberFormatException e) {
			// Malformatted identifier in dialogSetting file. Just proceed
		}
		return null;
	}

	/**
	 * Stores the properties of each field, as strings, in a section per field
	 * of the given settings.
	 * 
	 * @param fields
	 * @param settings
	 *            that settings to populate
	 */
	public static void fillDialogSettingsFromFields(Field[] fields,
			IDialogSettings settings) {
		// all fields
		for (Field field : fields) {
			try {
				String name = field.IDENTIFIER;

				IDialogSettings fieldSetting = settings.getSection(name);
				if (fieldSetting == null) {
					fieldSetting = settings.addNewSection(name);
				}

				Properties props = field.getProperties();
				Iterator<?> it = props.keySet().iterator();

				// all parameters, for a given field
				while (it.hasNext()) {
					String key = (String) it.next();
					String value = props.getProperty(key);

					String strippedKey = field.getKeyFromProperty(key);
					if (strippedKey != null) {
						// Name and description texts are not stored
						if (strippedKey.equals("NAME_TEXT") || //$NON-NLS-1$
								strippedKey.equals("DESCRIPTION_TEXT")) { //$NON-NLS-1$
							continue;
						}

						storeSetting(fieldSetting, strippedKey, value);
					}
				}
			} catch (Exception e) {
				// Failed to fill dialog settings This is ok.
			}
		}
	}

	/**
	 * Sets the field properties from the per-field sections of the given
	 * settings.
	 * 
	 * @param fields
	 * @param settings
	 *            where to get configuration from
	 */

	public static void fillFieldsFromDialogSettings(IDialogSettings settings,
			Field[] fields) {
		// unless settings are empty, we expect there to be existing setting
		// groups for each field
		IDialogSettings[] fieldSettings = settings.getSections();

		// all fields
		for (IDialogSettings fieldSetting : fieldSettings) {
			try {
				Field field = getFieldFromIdentifier(fieldSetting.getName(),
						fields);

				if (field != null) {
					IDialogSettings[] propertySettings = fieldSetting
							.getSections();
					// all parameters, for a given field
					for (IDialogSettings property : propertySettings) {
						String key = property.getName();
						String value = property
								.get(DIALOGSETTINGS_VALUE);
						if (value != null && key != null) {
							field.setProperty(key, value);
						}
					}
				}
			} catch (Exception e) {
				// Failed to fill dialog settings
				// Just proceed
			}
		}
	}

	private static void storeSetting(IDialogSettings fieldSetting, String key,
			Object value) {
		IDialogSettings fieldProperty = fieldSetting.getSection(key);
		if (fieldProperty == null) {
			fieldProperty = fieldSetting.addNewSection(key);
		}
		// A little bit odd but this stores an object in a settings param
		fieldProperty.put(DIALOGSETTINGS_VALUE, value.toString());
	}

	public static Field[] instantiateFieldArray(Field[] fieldPrototypes) {
		Field[] fields = new Field[0];
		if (fieldPrototypes != null) {
			fields = new Field[fieldPrototypes.length];
			for (int n = 0; n < fieldPrototypes.length; n++) {
				fields[n] = fieldPrototypes[n].newInstance();
			}
		}
		return fields;
	}

	/**
	 * Returns all the Fields that are declared static as fields in a class
	 * 
	 * @param clazz
	 * @return
	 */
	public static Field[] getFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		java.lang.reflect.Field declaredFields[] = clazz.getDeclaredFields();
		for (java.lang.reflect.Field element : declaredFields) {
			try {
				int mod = element.getModifiers();
				if ((java.lang.reflect.Modifier.STATIC & mod) != 0) {
					Object object = element.get(null);
					if (object instanceof Field) {
						Field fieldObject = (Field) object;
						fieldObject.initialize(clazz.getSimpleName() + "_" //$NON-NLS-1$
								+ element.getName());
						list.add(fieldObject);
					}
				}
			} catch (Throwable t) {
				// We needn't to care about non-match
			}
		}
		try {
			return list.toArray(new Field[list.size()]);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Deduces the NLS bundle from the given class, then initializes the fields
	 * with the NLS bundle as established by the Locale
	 * 
	 * @param clazz
	 */
	public static void initializeFields(Class<?> clazz) {
		String name = clazz.getName();
		int lastPackageDot = name.lastIndexOf('.');
		initializeFields(name.substring(0, lastPackageDot) + ".fields", clazz); //$NON-NLS-1$
	}

	public static void initializeFields(String bundleName, Class<?> clazz) {
		final Field[] fields = getFields(clazz);
		final Properties properties = new Properties();
		final String[] variants = buildVariants(bundleName);
		ClassLoader loader = clazz.getClassLoader();

		// load the properties in the same order as ResourceBundle, most generic
		// first
		for (int i = 0; i < variants.length; i++) {
			InputStream input = loader.getResourceAsStream(variants[variants.length - 1
					- i]);
			if (input == null) {
				continue;
			}
			try {
				properties.load(input);
				for (Field field : fields) {
					field.setProperties(properties);
				}
			} catch (IOException e) {
				// could not load properties
				System.err.println("Error loading " + variants[variants.length - 1 - i]); //$NON-NLS-1$
				System.err.println(e);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						// ignore - file already loaded
					}
				}
			}
		}
	}

	// Builds the resource names for the default locale, from the most specific
	// suffix to the most generic one
	public static String[] buildVariants(String root) {
		if (nlSuffixes == null) {
			String nl = Locale.getDefault().toString();
			List<String> result = new ArrayList<String>(4);
			while (true) {
				result.add(new StringBuilder("_").append(nl).append(EXTENSION) //$NON-NLS-1$
						.toString());
				int lastSeparator = nl.lastIndexOf('_');
				if (lastSeparator == -1) {
					break;
				}
				nl = nl.substring(0, lastSeparator);
			}
			result.add(EXTENSION);
			nlSuffixes = result.toArray(new String[result.size()]);
		}
		root = root.replace('.', '/');
		String[] variants = new String[nlSuffixes.length];
		for (int i = 0; i < variants.length; i++) {
			variants[i] = new StringBuilder(root).append(nlSuffixes[i])
					.toString();
		}
		return variants;
	}

	public static boolean containsField(Class<?> fieldClass, Field[] fields,
			boolean visibleState) {
		for (Field f : fields) {
			if (!visibleState || f.isVisible()) {
				if (fieldClass.isInstance(f)) {
					return true;
				}
			}
		}
		return false;
	}
}

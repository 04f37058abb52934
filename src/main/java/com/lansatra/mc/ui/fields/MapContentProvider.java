/*
 * Presents a Map as a two-column table. Each entry becomes one row, and its key and value go to
 * the positions given by the INDEX of FIELD_KEY and FIELD_VALUE.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.StringField;

import java.util.Map;

public class MapContentProvider extends AbstractFieldTableContentProvider {
	public static final int FIELD_COUNT = 2;
	public static final Field FIELD_KEY = new StringField(0);
	public static final Field FIELD_VALUE = new StringField(1);

	static {
		// Runs once at class load, after the field constants above exist, because static
		// initializers run in textual order.
		FieldToolkit.initializeFields("com.lansatra.mc.ui.fields.fields", MapContentProvider.class);
	}

	public Object[] getColumnObject(Object inputRowElement) {
		Map.Entry<?, ?> entry = (Map.Entry<?, ?>) inputRowElement;
		Object[] result = new Object[FIELD_COUNT];
		result[FIELD_KEY.INDEX] = entry.getKey();
		result[FIELD_VALUE.INDEX] = entry.getValue();
		return result;
	}

	public Object[] getRowElements(Object inputElement) {
		if (inputElement instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) inputElement;
			return map.entrySet().toArray();
		}
		// Input that is not a Map yields null rather than an empty array.
		return null;
	}
}

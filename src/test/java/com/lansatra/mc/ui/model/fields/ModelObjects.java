/*
 * Builds test doubles of model interfaces as dynamic proxies that answer each getter from a
 * name-to-value map. Any getter not named answers null.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.internal.FormatToolkit;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Model objects (IMCMethod, IMCThread, ...) for tests, answering their getters from name/value
 * pairs; a method renders itself through FormatToolkit unless "getHumanReadable" is given.
 */
public final class ModelObjects {
	private ModelObjects() {
	}

	/**
	 * The arguments alternate getter name and value. An odd count fails on the last name, and a
	 * repeated name keeps the later value.
	 */
	public static <T> T of(Class<T> type, Object... namesAndValues) {
		Map<String, Object> values = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			values.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		// hashCode and equals use identity and toString gives the simple type name, so proxies
		// behave in maps and in assertion messages.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
			switch (m.getName()) {
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			case "toString":
				return type.getSimpleName();
			case "getHumanReadable":
				// This checks containsKey, not the value, so a name given with null skips
				// FormatToolkit and falls through to return that null.
				if (!values.containsKey(m.getName())) {
					return FormatToolkit.getHumanReadable((IMCMethod) proxy, (Boolean) args[0], (Boolean) args[1],
							(Boolean) args[2], (Boolean) args[3], (Boolean) args[4], (Boolean) args[5]);
				}
			}
			return values.get(m.getName());
		}));
	}
}

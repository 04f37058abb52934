package com.lansatra.mc.commands;

import java.util.HashMap;
import java.util.Map;

/**
 * A command statement: the named values a command is run with.
 */
public class Statement {
	private final Map<String, String> m_values;

	/**
	 * @param values
	 *            the named values of the statement, copied
	 */
	public Statement(Map<String, String> values) {
		m_values = new HashMap<String, String>(values);
	}

	/**
	 * @param name
	 *            the name of the value
	 * @return the value, or null if the statement has no value of that name
	 */
	public String getString(String name) {
		return m_values.get(name);
	}
}

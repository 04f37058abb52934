package com.lansatra.mc.commands;

import java.util.List;

/**
 * Suggests values for the parameters of a command.
 */
public interface ICommandHelper {

	/**
	 * @param parameterIdentifier
	 *            the name of the parameter
	 * @return the suggested values, never null
	 */
	public List<String> getParameterSuggestions(String parameterIdentifier);
}

package com.lansatra.mc.ui.dial;

public interface IDialInformationProvider {

	/**
	 * Returns the name of the watermark dial.
	 */
	public String getName(Object data);

	/**
	 * Returns the description of the value.
	 * 
	 * @return a string with the description
	 */
	public String getDescription(Object data);

	/**
	 * Returns a String representing the value of an object.
	 * 
	 * @param data
	 *            the input value
	 * @return a String
	 */
	public String getValue(Object data);
}

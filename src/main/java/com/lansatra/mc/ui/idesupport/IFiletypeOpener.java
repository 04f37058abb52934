package com.lansatra.mc.ui.idesupport;

/**
 * For openers of particular filetypes
 * 
 */
public interface IFiletypeOpener {
	/**
	 * Returns the name of opener.
	 * 
	 * @return the name of opener
	 */
	public String getName();

	/**
	 * Returns if this is default opener.
	 * 
	 * @return <code>true</code> if this is default, <code>false</code> otherwise
	 */
	public boolean isDefault();

	/**
	 * Returns the description of opener.
	 * 
	 * @return the description of opener
	 */
	public String getDescription();

	/**
	 * Returns the file extensions to match with.
	 * 
	 * @return the file extension to match with
	 */
	public String[] getFileExtensions();

	/**
	 * Returns the file extension names, which corresponds (in same order) to {@link #getFileExtensions()}
	 * 
	 * @return the file extension names
	 */
	public String[] getFileExtensionsNames();

	/**
	 * Returns the opener command.
	 * 
	 * @return the opener command
	 */
	public OpenHandler getCommand();
}

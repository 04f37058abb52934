package com.lansatra.mc.ui.idesupport;

/**
 * Immutable implementation of {@link IFiletypeOpener}.
 */
public final class FiletypeOpener implements IFiletypeOpener {
	private final String m_name;
	private final boolean m_default;
	private final String m_description;
	private final String[] m_fileExtensions;
	private final OpenHandler m_opener;
	private final String[] m_fileExtensionNames;

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            the filetype name
	 * @param def
	 *            <code>true</code> if default opener, <code>false</code>
	 *            otherwise
	 * @param description
	 *            the filetype description
	 * @param fileExtensions
	 *            the file extensions to match with
	 * @param fileExtensionNames
	 *            the names of the file extensions
	 * @param opener
	 *            the opener command
	 */
	public FiletypeOpener(String name, boolean def, String description, String[] fileExtensions, String[] fileExtensionNames, OpenHandler opener) {
		m_name = name;
		m_default = def;
		m_description = description;
		// The arrays are stored and returned as passed, not copied, so changes made through them
		// show in this instance.
		m_fileExtensions = fileExtensions;
		m_opener = opener;
		m_fileExtensionNames = fileExtensionNames;
		// These checks run only when assertions are enabled.
		assert (m_opener != null);
		assert (m_name != null);
		assert (m_description != null);
		assert (m_fileExtensions != null);
		assert (m_fileExtensionNames != null);
	}

	@Override
	public String getDescription() {
		return m_description;
	}

	@Override
	public String[] getFileExtensions() {
		return m_fileExtensions;
	}

	@Override
	public boolean isDefault() {
		return m_default;
	}

	@Override
	public String getName() {
		return m_name;
	}

	@Override
	public OpenHandler getCommand() {
		return m_opener;
	}

	@Override
	public String[] getFileExtensionsNames() {
		return m_fileExtensionNames;
	}
}

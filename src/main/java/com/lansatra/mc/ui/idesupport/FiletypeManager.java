/*
 * Collects file type openers from two sources: openers registered in code, and configuration
 * elements contributed to the filetypeopener extension point. It then finds an open command by
 * matching file name suffixes. getFiletypeOpeners rebuilds the list on every call, so extension
 * handler classes are instantiated anew each time. Registered openers come first, in registration
 * order, followed by extension openers sorted by name. Because getFileOpener returns the first
 * match, registered openers win over extension ones. A malformed contribution is logged and
 * skipped without affecting the others.
 */
package com.lansatra.mc.ui.idesupport;

import com.lansatra.mc.ui.UIPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Manages the available filetype openers
 * 
 */
public class FiletypeManager {
	/**
	 * Element and attribute names of the extension schema. Two of them hold "name" and two hold
	 * "fileextension": the top-level element and each fileextension child both carry a "name". On
	 * a child, the "fileextension" attribute is the suffix to match and "name" is its display
	 * name.
	 */
	final static String FILETYPE_OPENER_EXTENSION_POINT_ID = "com.lansatra.mc.ui.filetypeopener"; //$NON-NLS-1$
	final static String FILETYPE_OPENER_EXTENSION_DEFAULT = "default"; //$NON-NLS-1$
	final static String FILETYPE_OPENER_EXTENSION_DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$
	final static String FILETYPE_OPENER_EXTENSION_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
	final static String FILETYPE_OPENER_EXTENSION_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
	final static String FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT = "fileextension"; //$NON-NLS-1$
	final static String FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT_NAME = "name"; //$NON-NLS-1$
	final static String FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT_FILE_EXTENSION = "fileextension"; //$NON-NLS-1$

	/**
	 * Grows with each registerFiletypeOpener call and is never cleared.
	 */
	private final List<IFiletypeOpener> m_openers = new ArrayList<IFiletypeOpener>();

	/**
	 * Returns the file opener for the specified file name
	 * 
	 * @param fileName
	 *            the name of the file to get opener for
	 * @return the file opener command, or <code>null</code> if no opener was
	 *         found
	 */
	public OpenHandler getFileOpener(String fileName) {
		for (IFiletypeOpener opener : getFiletypeOpeners()) {
			for (String fileExtension : opener.getFileExtensions()) {
				// A plain suffix test with first match wins. Extension "xml" matches "a.xml", and
				// also "axml", since no dot is required.
				if (fileName.endsWith(fileExtension)) {
					return opener.getCommand();
				}
			}
		}
		return null;
	}

	/**
	 * Returns all available filetype openers
	 * 
	 * @return an array of filetype openers
	 */
	public IFiletypeOpener[] getFiletypeOpeners() {
		// A fresh list on every call, so changing the returned array does not touch m_openers.
		List<IFiletypeOpener> openers = new ArrayList<IFiletypeOpener>();
		openers.addAll(m_openers);
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint exPoint = registry.getExtensionPoint(FILETYPE_OPENER_EXTENSION_POINT_ID);
		// When the extension point is not declared, only the openers registered in code are
		// returned.
		if (exPoint != null) {
			openers.addAll(Arrays.asList(getExtenders(exPoint)));
		}
		return openers.toArray(new IFiletypeOpener[openers.size()]);
	}

	/**
	 * Registers a filetype opener.
	 * 
	 * @param opener
	 *            filetype opener
	 */
	public void registerFiletypeOpener(IFiletypeOpener opener) {
		m_openers.add(opener);
	}

	private IFiletypeOpener[] getExtenders(IExtensionPoint exPoint) {
		List<IFiletypeOpener> openers = buildOpenerList(exPoint);
		// Only extension openers are sorted; registered ones keep their insertion order ahead of
		// them.
		sortOpeners(openers);
		return openers.toArray(new IFiletypeOpener[openers.size()]);

	}

	private List<IFiletypeOpener> buildOpenerList(IExtensionPoint exPoint) {
		List<IFiletypeOpener> openers = new ArrayList<IFiletypeOpener>();
		for (IExtension extension : exPoint.getExtensions()) {
			for (IConfigurationElement configElement : extension.getConfigurationElements()) {
				// A null result marks an invalid element, which is left out.
				IFiletypeOpener opener = createOpener(configElement);
				if (opener != null) {
					openers.add(opener);
				}
			}
		}
		return openers;
	}

	private void sortOpeners(List<IFiletypeOpener> openers) {
		Collections.sort(openers, new Comparator<IFiletypeOpener>() {
			@Override
			public int compare(IFiletypeOpener f1, IFiletypeOpener f2) {
				// String.compareTo is case-sensitive, so "Zed" sorts before "abc".
				return f1.getName().compareTo(f2.getName());
			}
		});
	}

	private IFiletypeOpener createOpener(IConfigurationElement element) {
		// Catches every exception, including a failure to instantiate the handler class. It logs
		// the exception at SEVERE level and returns null.
		try {
			String name = getName(element);
			boolean def = getDefault(element);
			String description = getDescription(element);
			OpenHandler opener = getOpenerCommand(element);
			// Both arrays are read from the same fileextension children in the same order. That
			// keeps them index-aligned, as IFiletypeOpener requires.
			String[] fileTypes = getFileExtensions(element, name);
			String[] fileExtensionNames = getFileExtensionNames(element, name);
			return new FiletypeOpener(name, def, description, fileTypes, fileExtensionNames, opener);
		} catch (Exception e) {
			UIPlugin.getDefault().getLogger().log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}

	private String getDescription(IConfigurationElement element) throws Exception {
		String description = element.getAttribute(FILETYPE_OPENER_EXTENSION_DESCRIPTION_ATTRIBUTE);
		if (description == null) {
			throw new Exception("Could not find required description attribute for extension point " + FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$
		}
		return description;
	}

	private String getName(IConfigurationElement element) throws Exception {
		String name = element.getAttribute(FILETYPE_OPENER_EXTENSION_NAME_ATTRIBUTE);
		if (name == null) {
			throw new Exception("Could not find required name attribute for extension point " + FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$
		}
		return name;
	}

	private boolean getDefault(IConfigurationElement element) throws Exception {
		// True only for "true" in any letter case; a missing attribute gives false.
		return Boolean.valueOf(element.getAttribute(FILETYPE_OPENER_EXTENSION_DEFAULT));
	}

	private OpenHandler getOpenerCommand(IConfigurationElement element) throws Exception {
		// Checked first so a missing attribute produces a specific message before instantiation is
		// attempted.
		String className = element.getAttribute(FILETYPE_OPENER_EXTENSION_CLASS_ATTRIBUTE);
		if (className == null) {
			throw new Exception("Could not find required class attribute for extension point " + FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$
		}
		// Creates a new instance of the class named in the "class" attribute, and throws
		// CoreException if that fails.
		Object opener = element.createExecutableExtension(FILETYPE_OPENER_EXTENSION_CLASS_ATTRIBUTE);
		// instanceof is also false for null, so a null result is rejected here too.
		if (!(opener instanceof OpenHandler)) {
			throw new Exception("Class must implement  " //$NON-NLS-1$
					+ OpenHandler.class.getName() + " in extension point " + FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$
		}
		return (OpenHandler) opener;
	}

	private String[] getFileExtensions(IConfigurationElement element, String name) throws Exception {
		if (element == null) {
			throwFileExtensionException(name);
		}
		IConfigurationElement[] elements = element.getChildren(FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT);
		// At least one fileextension child element is required.
		if (elements == null || elements.length == 0) {
			throwFileExtensionException(name);
		}
		ArrayList<String> fileExtensions = new ArrayList<String>();
		for (IConfigurationElement childElement : elements) {
			String fileExtension = childElement.getAttribute(FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT_FILE_EXTENSION);
			// Every child must carry the "fileextension" attribute, or the whole opener is
			// rejected.
			if (fileExtension == null) {
				throw new Exception("Error when getting file extension for type " + name + "in extension point " //$NON-NLS-1$ //$NON-NLS-2$
						+ FILETYPE_OPENER_EXTENSION_POINT_ID);
			}
			fileExtensions.add(fileExtension);
		}
		return fileExtensions.toArray(new String[fileExtensions.size()]);
	}

	private String[] getFileExtensionNames(IConfigurationElement element, String name) throws Exception {
		if (element == null) {
			throwFileExtensionException(name);
		}
		IConfigurationElement[] elements = element.getChildren(FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT);
		if (elements == null || elements.length == 0) {
			throwFileExtensionException(name);
		}
		List<String> fileExtensionNames = new ArrayList<String>();
		for (IConfigurationElement childElement : elements) {
			String fileExtensionName = childElement.getAttribute(FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT_NAME);
			// Every child also needs a "name" attribute, or the whole opener is rejected.
			if (fileExtensionName == null) {
				throw new Exception("Error when getting file extension name for type " + name + "in extension point " //$NON-NLS-1$ //$NON-NLS-2$
						+ FILETYPE_OPENER_EXTENSION_POINT_ID);
			}
			fileExtensionNames.add(fileExtensionName);
		}
		return fileExtensionNames.toArray(new String[fileExtensionNames.size()]);
	}

	/**
	 * Always throws; callers use it as a guard.
	 */
	private void throwFileExtensionException(String name) throws Exception {
		throw new Exception("No file extension name for type " + name + "in extension point " //$NON-NLS-1$ //$NON-NLS-2$
				+ FILETYPE_OPENER_EXTENSION_POINT_ID);
	}
}

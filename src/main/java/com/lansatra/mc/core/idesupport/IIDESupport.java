package com.lansatra.mc.core.idesupport;

import com.lansatra.mc.core.MCFile;

import java.io.File;

import org.eclipse.core.runtime.IPath;

/**
 * File support of the environment the program runs in: file dialogs and default file names.
 */
public interface IIDESupport {
	/**
	 * Asks for a file to save to, adding the extension if left out and confirming an overwrite.
	 *
	 * @return the file, or null if cancelled
	 */
	MCFile browseForSaveAsFile(String title, String suggestedName, IPath path, String fileExtension, String description);

	/**
	 * Asks for a file to open.
	 *
	 * @return the file, or null if cancelled
	 */
	MCFile browseForOpenFile(String title, IPath path, String fileExtension);

	MCFile fromPath(IPath path);

	File toFile(IPath path);

	/**
	 * @return the last path saved for files with this extension, or null
	 */
	IPath getLastPath(String suffix);

	/**
	 * Remembers the path for files with its extension.
	 */
	void saveLastPath(IPath path);

	/**
	 * @return a timestamped file that does not exist yet, named from prefix and suffix, in the last
	 *         folder used for the suffix or else the workspace, or null
	 */
	MCFile getValidDefaultFile(String prefix, String suffix);

	boolean supportsLoggerConfiguration();
}

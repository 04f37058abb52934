/*
 * Lets the user pick files to save or open through SWT file dialogs and wraps each chosen path in
 * a BasicFile. It also remembers the last save path per file extension in the plugin preference
 * store, and builds timestamped default file names. browseForSaveAsFile stores the path through
 * saveLastPath. getValidDefaultFile reads it back through getLastPath, and both go through
 * getLastPathKey, so they share one key scheme.
 */
package com.lansatra.mc.ui.idesupport;

import com.lansatra.mc.core.MCFile;
import com.lansatra.mc.core.idesupport.IIDESupport;
import com.lansatra.mc.ui.UIPlugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Basic IDESupport.
 */
public class BasicIDESupport implements IIDESupport {
	/**
	 * Base preference key; getLastPathKey adds a dot and the extension to it.
	 */
	private static final String LAST_IDE_SUPPORT_PATH = "ide.support.last.browse.file"; //$NON-NLS-1$

	/**
	 * {@inheritDoc}
	 */
	public MCFile browseForSaveAsFile(String title, String suggestedName, IPath path, String fileExtension, String description) {
		// Loops until the user cancels, which returns null, or accepts a file. Answering No to the
		// overwrite question reopens the dialog.
		while (true) {
			IWorkbenchWindow window = getActiveWorkbenchWindow();
			FileDialog dialog = new FileDialog(window.getShell(), SWT.SAVE);
			// The start directory is only set when the given path exists on disk.
			if (path != null && path.toFile().exists()) {
				dialog.setFilterPath(path.toFile().getPath());
			}
			dialog.setFilterExtensions(new String[] {"*." + fileExtension}); //$NON-NLS-1$
			dialog.setFileName(new File(suggestedName).getName());
			dialog.setText(title);
			String file = dialog.open();
			if (file == null) {
				return null;
			}
			// Adds the extension when the typed name lacks it: with extension "xml", "report"
			// becomes "report.xml". A null extension gives "", which every name ends with, so
			// nothing is added.
			String safeFileExtension = BasicFile.getSafeFileExtensionWithDot(fileExtension);
			if (!file.endsWith(safeFileExtension)) {
				file = file + safeFileExtension;
			}
			File theFile = new File(file);
			// The overwrite prompt appears only for existing files, and any result other than
			// SWT.NO accepts the file.
			if (!theFile.exists() || showAlreadyExists(window, theFile) != SWT.NO) {
				final Path newPath = new Path(theFile.getPath());
				// Saved under the chosen file's own extension, so a later getLastPath with that
				// suffix returns this path.
				saveLastPath(newPath);
				return new BasicFile(newPath);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public MCFile browseForOpenFile(String title, IPath path, String fileExtension) {
		// Unlike the save dialog, this neither checks for overwriting nor records the last path.
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		FileDialog dialog = new FileDialog(window.getShell(), SWT.OPEN);
		if (path != null && path.toFile().exists()) {
			dialog.setFilterPath(path.toFile().getPath());
		}
		dialog.setFilterExtensions(new String[] {"*." + fileExtension}); //$NON-NLS-1$
		dialog.setText(title);
		String file = dialog.open();
		if (file != null) {
			return new BasicFile(new Path(file));
		}
		return null;
	}

	private IWorkbenchWindow getActiveWorkbenchWindow() {
		return UIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
	}

	private int showAlreadyExists(IWorkbenchWindow window, File theFile) {
		MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
		messageBox.setText(Messages.BasicIDESupport_FILE_ALREADY_EXIST_TITLE);
		messageBox.setMessage(Messages.BasicIDESupport_FILE_ALREADY_MESSAGE_TEXT + '\n' + theFile.getAbsolutePath());
		return messageBox.open();
	}

	/** {@inheritDoc} */
	@Override
	public MCFile fromPath(IPath path) {
		return new BasicFile(path);
	}

	/**
	 * {@inheritDoc}
	 */
	public File toFile(IPath path) {
		return path.toFile();
	}

	/**
	 * {@inheritDoc}
	 */
	public IPath getLastPath(String suffix) {
		String s = UIPlugin.getDefault().getPreferenceStore().getString(getLastPathKey(suffix));
		// A missing or empty stored value means no path was remembered, so the result is null.
		if (s != null && s.length() > 0) {
			return new Path(s);
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveLastPath(IPath path) {
		if (path != null) {
			// For example, a path ending "a.xml" is stored under key
			// "ide.support.last.browse.file.xml". A path without an extension uses the bare base
			// key.
			UIPlugin.getDefault().getPreferenceStore().putValue(getLastPathKey(path.getFileExtension()), path.toOSString());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public MCFile getValidDefaultFile(String prefix, String suffix) {
		// First tries the directory of the last path saved for this suffix. If that directory is
		// gone or file creation fails, it falls back to the workspace location.
		IPath path = getLastPath(suffix);
		if (path != null) {
			File directory = new File(path.toOSString()).getParentFile();
			if (directory != null && directory.exists()) {
				try {
					File file = BasicFile.createTempFileWithTimestamp(prefix, BasicFile.getSafeFileExtensionWithDot(suffix), directory);
					// createTempFileWithTimestamp returns a file that does not yet exist, unless
					// the timestamped name was taken. In that case File.createTempFile has created
					// a real file in the temp directory, and deleting it leaves just a free name
					// for the caller.
					if (file.exists() && !file.delete()) {
						UIPlugin.getDefault().getLogger().severe(String.format("Could not remove temporary file %s!", file.toString()));
					}
					return fromPath(new Path(file.getAbsolutePath()));
				} catch (IOException e) {
					// fall back to the workspace location
				}
			}
		}
		try {
			File file = BasicFile.createTempFileWithTimestamp(prefix, BasicFile.getSafeFileExtensionWithDot(suffix), getWorkspaceLocation());
			if (file.exists() && !file.delete()) {
				UIPlugin.getDefault().getLogger().severe(String.format("Could not remove temporary file %s!", file.toString()));
			}
			return fromPath(new Path(file.getAbsolutePath()));
		} catch (IOException e) {
			// Null only when even the workspace fallback throws.
			return null;
		}
	}

	private static File getWorkspaceLocation() {
		// Uses the platform workspace directory when it exists, otherwise the user.home property,
		// or ".\\" if that property is unset.
		File f = Platform.getLocation().toFile();
		if (f.isDirectory()) {
			return f;
		}
		return new File(System.getProperty("user.home", ".\\")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsLoggerConfiguration() {
		return false;
	}

	/**
	 * Returns the preference key under which the last browsed path for the
	 * given file suffix is stored.
	 */
	public String getLastPathKey(String suffix) {
		// Example: suffix "jfr" gives "ide.support.last.browse.file.jfr", and a null suffix gives
		// the base key alone.
		return LAST_IDE_SUPPORT_PATH + BasicFile.getSafeFileExtensionWithDot(suffix);
	}
}

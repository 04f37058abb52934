package com.lansatra.mc.ui.idesupport;

import com.lansatra.mc.common.io.IOToolkit;
import com.lansatra.mc.core.MCFile;
import com.lansatra.mc.core.idesupport.IDESupportToolkit;
import com.lansatra.mc.ui.UIPlugin;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.logging.Level;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Contains methods for managing files.
 */
public class BasicFile implements MCFile {
	/**
	 * May be relative; toFile() resolves relative paths against the workspace instance location,
	 * while getPath() and toString() keep it as given.
	 */
	private final IPath path;

	/**
	 * Constructor.
	 * 
	 * @param path
	 *            the path of the file
	 */
	public BasicFile(IPath path) {
		this.path = path;
	}

	public boolean exists() {
		return toFile().exists();
	}

	/**
	 * Creates any missing parent directories and an empty file. The path is returned unchanged
	 * whether or not the file existed before.
	 */
	public IPath create(IProgressMonitor pm) throws IOException {
		File f = toFile();
		if (!f.exists()) {
			File parent = f.getParentFile();
			if (parent != null && !parent.exists() && !parent.mkdirs()) {
				throw new IOException(String.format("Could not create the directory for %s", f.toString()));
			}
			// A false result here means the file appeared after the exists() check. It is logged
			// and then used as is.
			if (!f.createNewFile()) {
				UIPlugin
						.getDefault()
						.getLogger()
						.log(Level.WARNING, String.format("Reusing file %s", f.toString()));
			}
		}
		return path;
	}

	public IPath writeStreamToUnique(InputStream stream, IProgressMonitor pm) throws IOException {
		IPath actual = getUniquePath();
		transfer(actual, stream, pm);
		return actual;
	}

	/**
	 * Returns this path if nothing exists there. Otherwise it returns a timestamped sibling, e.g.
	 * "data.txt" becomes "data" + timestamp + ".txt" in the same directory.
	 */
	public IPath getUniquePath() throws IOException {
		File file = toFile();
		if (file.exists()) {
			IPath noExtension = path.removeFileExtension();
			File parent = file.getParentFile();
			String prefix = noExtension.lastSegment();
			assert prefix != null;
			// File.createTempFile rejects prefixes shorter than three characters, and the fallback
			// in createTempFileWithTimestamp calls it; "ab" becomes "new_ab".
			if (prefix.length() < 3) {
				prefix = "new_" + prefix; //$NON-NLS-1$
			}
			if (parent != null) {
				file = createTempFileWithTimestamp(prefix, getSafeFileExtensionWithDot(path.getFileExtension()), parent);
			} else {
				file = createTempFileWithTimestamp(prefix, getSafeFileExtensionWithDot(path.getFileExtension()));
			}
		}
		return new Path(file.getAbsolutePath());
	}

	/**
	 * Copies in to filePath, replacing its contents. Both streams are closed, including the
	 * caller's input, even when the copy fails. The monitor is advanced by the number of bytes
	 * written.
	 */
	public static void transfer(IPath filePath, InputStream in, IProgressMonitor monitor) throws IOException {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath.toFile());
			// 1 MiB read buffer (1024 * 1024 bytes).
			byte[] buf = new byte[1048576];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				monitor.worked(len);
			}
		} finally {
			IOToolkit.closeSilently(in);
			IOToolkit.closeSilently(out);
		}
	}

	/**
	 * Appends the stream's text to the end of the file, creating the file if it is missing.
	 */
	public void appendStream(InputStream stream, IProgressMonitor pm) throws IOException {
		File f = toFile();
		BufferedWriter out = new BufferedWriter(new FileWriter(f, true));
		try {
			out.write(IDESupportToolkit.createString(stream));
		} finally {
			IOToolkit.closeSilently(out);
		}
	}

	/**
	 * Returns the corresponding {@link java.io.File} to the path of the file
	 * named by this abstract pathname.
	 * 
	 * @return a {@link java.io.File} to the path
	 */
	@Override
	public File toFile() {
		// Relative paths are resolved against the instance location, not the process working
		// directory.
		File f = getPath().toFile();
		if (!f.isAbsolute()) {
			f = makeAbsolute(f);
		}
		return f;
	}

	/**
	 * Returns the corresponding path of this file . In contrast to
	 * {@link #toFile() toFile} this path may not be absolute,
	 * 
	 * @return the path.
	 */
	public IPath getPath() {
		return path;
	}

	/**
	 * Returns the corresponding {@link java.io.File} to the unique path of the
	 * file named by this abstract pathname.
	 * 
	 * @return a {@link java.io.File} the unique path
	 * @throws IOException
	 *             if file utility methods such as creating a temporary file are
	 *             not functioning
	 * @see #getUniquePath()
	 */
	public File toUniqueFile() throws IOException {
		File f = getUniquePath().toFile();
		if (!f.isAbsolute()) {
			f = makeAbsolute(f);
		}
		return f;
	}

	public String getFileExtension() {
		return getPath().getFileExtension();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return path.toOSString();
	}

	public boolean delete(IProgressMonitor monitor) throws IOException {
		return toFile().delete();
	}

	/**
	 * An existing file is removed first. If removal fails, this is only logged and the transfer
	 * still opens the same file for writing.
	 */
	public void writeStream(InputStream stream, IProgressMonitor monitor) throws IOException {
		File file = toFile();

		if (file.exists() && !file.delete()) {
			UIPlugin
					.getDefault()
					.getLogger()
					.severe(String.format("Could not overwrite target file %s", file.toString())); //$NON-NLS-1$
		}
		IPath actual = new Path(file.getAbsolutePath());
		transfer(actual, stream, monitor);
	}

	/**
	 * Returns a file in the specified directory, named from the given prefix
	 * and suffix strings. The file name will be as the following:
	 * <code>prefixyyyy-MM-dd_HH_mm_sssuffix</code>, where yyyy-MM-dd_HH_mm_ss is
	 * the current system time (formatted as year, month, day, hour, minute,
	 * second). If such a file already exists, a new temporary file is created
	 * in the default temporary directory instead.
	 * 
	 * @param prefix
	 *            The prefix string to be used in generating the file's name
	 * @param suffix
	 *            The suffix string to be used in generating the file's name
	 * @param directory
	 *            the directory of the file
	 * 
	 * @return An abstract pathname denoting the file
	 * 
	 * @throws IOException
	 *             If a temporary file could not be created
	 */
	public static File createTempFileWithTimestamp(String prefix, String suffix, File directory) throws IOException {
		// The timestamp has one-second resolution. A second name made in the same directory within
		// the same second matches an existing file and takes the temp-directory branch.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss"); //$NON-NLS-1$
		String fileName = prefix + dateFormat.format(System.currentTimeMillis()) + suffix;
		File file = new File(directory, fileName);
		// In this branch the file is only named, not created.
		if (!file.exists()) {
			return file;
		} else {
			// This branch does create the file, and it does so in the default temporary directory
			// rather than in directory.
			return File.createTempFile(prefix, suffix);
		}
	}

	/**
	 * Finds the default temporary directory by creating a probe file, reading its parent and
	 * deleting it.
	 */
	private static File createTempDirectory() throws IOException {
		File dummy = File.createTempFile("dummy", "dummy"); //$NON-NLS-1$ //$NON-NLS-2$
		File file = dummy.getParentFile();
		if (!dummy.delete()) {
			throw new IOException("Can not delete files in the temporary directory!"); //$NON-NLS-1$
		}
		return file;
	}

	private static File makeAbsolute(File f) {
		Location instanceLoc = Platform.getInstanceLocation();
		String urlFile = instanceLoc.getURL().getFile();
		return new File(urlFile + f.getPath() + File.separatorChar);
	}

	private static File createTempFileWithTimestamp(String prefix, String suffix) throws IOException {
		return createTempFileWithTimestamp(prefix, suffix, createTempDirectory());
	}

	/**
	 * null gives "", so no dot is added; "txt" gives ".txt".
	 */
	public static String getSafeFileExtensionWithDot(String fileExtension) {
		if (fileExtension == null) {
			return ""; //$NON-NLS-1$
		} else {
			return "." + fileExtension; //$NON-NLS-1$
		}
	}

	public InputStream readStream() throws FileNotFoundException {
		return new BufferedInputStream(new FileInputStream(toFile()));
	}
}

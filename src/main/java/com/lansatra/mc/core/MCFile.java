package com.lansatra.mc.core;

import java.io.File;

/**
 * A file handled through the IDE support.
 */
public interface MCFile {
	/**
	 * @return the file on disk, with relative paths made absolute
	 */
	File toFile();
}

package com.lansatra.mc.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for streams and other closeable resources.
 */
public final class IOToolkit {

	private IOToolkit() {
	}

	/**
	 * Closes the resource, ignoring null and any exception thrown while closing.
	 */
	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing more can be done
			}
		}
	}
}

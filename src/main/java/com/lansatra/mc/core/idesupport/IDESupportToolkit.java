package com.lansatra.mc.core.idesupport;

import com.lansatra.mc.common.io.IOToolkit;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Helpers for the IDE support.
 */
public final class IDESupportToolkit {

	private IDESupportToolkit() {
	}

	/**
	 * Reads the stream to its end in the default charset and closes it.
	 */
	public static String createString(InputStream stream) throws IOException {
		Reader reader = new InputStreamReader(stream);
		try {
			StringBuilder builder = new StringBuilder();
			char[] buf = new char[8192];
			int len;
			while ((len = reader.read(buf)) > 0) {
				builder.append(buf, 0, len);
			}
			return builder.toString();
		} finally {
			IOToolkit.closeSilently(reader);
		}
	}
}

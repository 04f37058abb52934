package com.lansatra.mc.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for presenting exceptions.
 */
public class ExceptionToolkit {

	private ExceptionToolkit() {
	}

	/**
	 * @return the throwable's stack trace, causes included, as text
	 */
	public static String toString(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}

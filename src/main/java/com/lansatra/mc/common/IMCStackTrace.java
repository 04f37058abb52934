package com.lansatra.mc.common;

/**
 * A stack trace.
 */
public interface IMCStackTrace {
}

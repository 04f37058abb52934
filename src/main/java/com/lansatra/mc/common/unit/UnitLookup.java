/*
 * Holds one shared instance of each content type that values can carry. ContentType does not
 * override equals, so two instances with the same identifier are still unequal, and code must use
 * these constants rather than create new ones. The types listed before MEMORY hold objects such as
 * flags, classes, methods, threads and text. The rest hold Numbers.
 */
package com.lansatra.mc.common.unit;

import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.common.IMCType;

/**
 * The known content types.
 */
@SuppressWarnings("nls")
public final class UnitLookup {
	public static final ContentType<Boolean> FLAG = new ContentType<Boolean>("flag");
	public static final ContentType<IMCType> CLASS = new ContentType<IMCType>("class");
	public static final ContentType<IMCMethod> METHOD = new ContentType<IMCMethod>("method");
	public static final ContentType<IMCThread> THREAD = new ContentType<IMCThread>("thread");
	public static final ContentType<String> PLAIN_TEXT = new ContentType<String>("text");
	/** Bytes. */
	public static final ContentType<Number> MEMORY = new ContentType<Number>("memory");
	/** A fraction, 1 being 100 %. */
	public static final ContentType<Number> PERCENTAGE = new ContentType<Number>("percentage");
	/** Nanoseconds since the epoch. */
	public static final ContentType<Number> TIMESTAMP = new ContentType<Number>("timestamp");
	/** Nanoseconds. */
	public static final ContentType<Number> TIMESPAN = new ContentType<Number>("timespan");
	/**
	 * These Number types leave the unit of their values unstated, unlike the ones above, which
	 * give it in their comments.
	 */
	public static final ContentType<Number> ADDRESS = new ContentType<Number>("address");
	public static final ContentType<Number> COUNT = new ContentType<Number>("count");
	public static final ContentType<Number> INDEX = new ContentType<Number>("index");
	public static final ContentType<Number> IDENTIFIER = new ContentType<Number>("identifier");
	public static final ContentType<Number> NUMBER = new ContentType<Number>("number");

	/**
	 * The class holds constants only, so no instances are made.
	 */
	private UnitLookup() {
	}
}

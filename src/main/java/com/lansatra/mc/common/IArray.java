package com.lansatra.mc.common;

/**
 * A value that holds an array of elements, as content providers hand them to viewers.
 */
public interface IArray {
	/**
	 * @return the elements of this array
	 */
	Object[] elements();
}

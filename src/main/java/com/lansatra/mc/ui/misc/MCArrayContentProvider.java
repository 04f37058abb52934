/*
 * Shares one content provider instance that takes the elements of IArray input from elements() and
 * hands any other input to JFace's ArrayContentProvider.
 */
package com.lansatra.mc.ui.misc;

import com.lansatra.mc.common.IArray;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Array content provider that also accepts {@link IArray} input.
 *
 */
public class MCArrayContentProvider {
	public final static ArrayContentProvider INSTANCE = new ArrayContentProvider() {
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof IArray) {
				return ((IArray)inputElement).elements();
			} else {
				return super.getElements(inputElement);
			}
		}
	};

}

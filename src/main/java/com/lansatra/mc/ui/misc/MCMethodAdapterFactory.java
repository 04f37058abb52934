/*
 * Adapter factory that turns an IMCFrame into the IMCMethod returned by its getMethod();
 * getAdapterList reports IMCMethod as the only type offered.
 */
package com.lansatra.mc.ui.misc;

import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapter from a MC frame to a MC method.
 *
 */
public class MCMethodAdapterFactory implements IAdapterFactory {
	
	private static final Class<?>[] ADAPTER_LIST = new Class[] { IMCMethod.class };

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType == IMCMethod.class && adaptableObject instanceof IMCFrame) {
			IMCFrame frame = (IMCFrame)adaptableObject;
			return frame.getMethod();
			
		}
		// Any other adapter type, or an object that is not a frame, yields null, meaning no
		// adapter.
		return null;
	}

	public Class[] getAdapterList() {
		return ADAPTER_LIST;
	}

}

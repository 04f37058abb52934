package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.IMCType;

/**
 * Field for classes: shows the full name, and the class loader in the tooltip.
 */
public class ClassField extends Field {
	public ClassField(int index) {
		super(index);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof IMCType) {
			return ((IMCType) object).getFullName();
		}
		return super.formatObject(object);
	}

	@Override
	public String getTooltip(Object object) {
		if (object instanceof IMCType) {
			String loader = ((IMCType) object).getClassLoaderName();
			return loader != null ? loader : Messages.ClassField_BOOTSTRAP_CLASS_LOADER;
		}
		return null;
	}
}

package com.lansatra.mc.ui.model.fields;

/**
 * A heading in a field form: only its name is shown, it holds no value.
 */
public class CaptionField extends Field {
	public CaptionField(int index) {
		super(index);
	}
}

/*
 * Limits type command suggestions to Text and StyledText widgets under the active form page.
 */
package com.lansatra.mc.ui.formpage.commands.internal;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Text;

/**
 * Helper for 'type' command
 */
public final class TypeHelper extends WidgetHelper {

	public TypeHelper() {
		super(Text.class, StyledText.class);
	}

}

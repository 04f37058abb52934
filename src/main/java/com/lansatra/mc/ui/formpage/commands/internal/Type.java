/*
 * Types the statement's text parameter into each matched Text or StyledText control; other
 * controls and a missing text are ignored.
 */
package com.lansatra.mc.ui.formpage.commands.internal;

import com.lansatra.mc.commands.Statement;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Text;

/**
 * Command which types text into a UI control.
 */
public final class Type extends UICommand {

	@Override
	protected void execute(Object object, Statement s) {
		String textValue = s.getString("text");
		if (textValue != null) {
			if (object instanceof Text) {
				typeText((Text) object, textValue);
			}
			if (object instanceof StyledText) {
				typeStyledText((StyledText) object, textValue);
			}
		}
	}

	private void typeStyledText(StyledText styledText, String textValue) {
		// Inserts at the caret, replacing any selection, so other content is kept.
		styledText.insert(textValue);
	}

	private void typeText(Text text, String textValue) {
		// Replaces the whole content, unlike the StyledText path.
		text.setText(textValue);
	}
}

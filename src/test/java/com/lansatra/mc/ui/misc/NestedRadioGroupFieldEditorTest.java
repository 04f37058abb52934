/*
 * Tests a radio group field editor in which each choice may own a nested integer field. Each row
 * of the label table gives a radio label and its stored value, optionally followed by a nested
 * preference key and label; the matching entry of the second array is null or an int array whose
 * first value is the nested default. The test loads from a preference store, finds radios and text
 * fields by walking the shell, switches radios by hand, and checks enablement, stored values and
 * validation.
 */
package com.lansatra.mc.ui.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class NestedRadioGroupFieldEditorTest {

	/**
	 * Adds every control, each parent before its children, so the order of the found widgets
	 * follows creation order.
	 */
	private static void collect(Control control, List<Control> found) {
		found.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, found);
			}
		}
	}

	@Test
	void nestedEditorsFollowTheirRadioAndAreLoadedAndStored() {
		Shell shell = new Shell();
		try {
			NestedRadioGroupFieldEditor editor = new NestedRadioGroupFieldEditor("mode", "Mode",
					new String[][] {{"Off", "off"}, {"Every", "every", "every.seconds", "Seconds:"},
							{"After", "after", "after.count", "Count:"}},
					new Object[] {null, new int[] {5, 1, 60}, new int[] {3}}, shell);
			PreferenceStore store = new PreferenceStore();
			store.setValue("mode", "every");
			// Only after.count is set; every.seconds is missing, so its field shows the default 5.
			store.setValue("after.count", 7);
			editor.setPreferenceStore(store);
			editor.load();

			List<Control> controls = new ArrayList<>();
			collect(shell, controls);
			List<Button> radios = new ArrayList<>();
			List<Text> texts = new ArrayList<>();
			for (Control c : controls) {
				if (c instanceof Button) {
					radios.add((Button) c);
				} else if (c instanceof Text) {
					texts.add((Text) c);
				}
			}
			// The only buttons in the shell are the three radios.
			assertEquals(3, radios.size());
			assertTrue(radios.get(1).getSelection());
			assertEquals("5", texts.get(0).getText(), "the nested default");
			assertEquals("7", texts.get(1).getText());
			// Only the field of the selected radio is enabled.
			assertTrue(texts.get(0).getEnabled());
			assertFalse(texts.get(1).getEnabled());

			texts.get(0).setText("30");
			// setSelection does not fire events, so the old radio is cleared, the new one set, and
			// Selection then sent by hand.
			radios.get(1).setSelection(false);
			radios.get(2).setSelection(true);
			radios.get(2).notifyListeners(SWT.Selection, new Event());
			assertFalse(texts.get(0).getEnabled());
			assertTrue(texts.get(1).getEnabled());

			// Every nested value is stored, including the one whose radio is no longer selected,
			// so every.seconds gets 30.
			editor.store();
			assertEquals("after", store.getString("mode"));
			assertEquals(30, store.getInt("every.seconds"));
			assertEquals(7, store.getInt("after.count"));

			texts.get(0).setText("61");
			// KeyUp prompts the nested editor to check its value again.
			texts.get(0).notifyListeners(SWT.KeyUp, new Event());
			assertFalse(editor.editors[1].isValid(), "outside 1..60");
			// Disabling reaches the radios and the nested fields alike.
			editor.setEnabled(false, shell);
			assertFalse(radios.get(0).getEnabled());
			assertFalse(texts.get(1).getEnabled());
		} finally {
			shell.dispose();
		}
	}
}

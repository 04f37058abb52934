/*
 * Drives a preference field editor that shows a long from a preference store as a quantity with
 * unit text. It parses typed text back and validates it against a range that includes both bounds.
 * The test checks load, loadDefault and store, the error message placed on the dialog page, and
 * the unit proposals of QuantityKindProposal. Page, range and store are set before load, and text
 * changes are validated through the KeyUp event that type sends.
 */
package com.lansatra.mc.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.unit.IQuantity;
import com.lansatra.mc.common.unit.IUnit;
import com.lansatra.mc.common.unit.KindOfQuantity;
import com.lansatra.mc.ui.misc.QuantityKindProposal;

import java.util.Arrays;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class LongQuantityFieldEditorTest {

	/** Sets the text as typing does, which validates on key release. */
	private static void type(Text text, String value) {
		text.setText(value);
		text.notifyListeners(SWT.KeyUp, new Event());
	}

	@Test
	void editsAStoredLongAsAQuantityWithinItsRange() {
		// Widgets need a shell, and disposing it in finally frees them even when an assertion
		// fails.
		Shell shell = new Shell();
		try {
			KindOfQuantity<IQuantity> kind = KindOfQuantity.TIMESPAN;
			IUnit<IQuantity> ms = kind.getUnit("ms");
			LongQuantityFieldEditor<IQuantity> editor = new LongQuantityFieldEditor<>("timeout", "Timeout", shell, kind, ms);
			DialogPage page = new DialogPage() {
				public void createControl(Composite parent) {
				}
			};
			editor.setPage(page);
			// The bounds are given in different units, 100 ms and 5 s, and are compared as
			// quantities.
			editor.setValidRange(ms.quantity(100), kind.getUnit("s").quantity(5));
			PreferenceStore store = new PreferenceStore();
			store.setDefault("timeout", 2000);
			// The stored 1500 and the default 2000 are in the editor's unit, milliseconds.
			store.setValue("timeout", 1500);
			editor.setPreferenceStore(store);
			editor.load();
			Text text = editor.getTextControl(shell);
			// load shows 1500 as 1500 ms, but loadDefault shows 2000 ms as 2 s, so the display
			// unit is chosen per value.
			assertEquals("1500 ms", text.getText());
			editor.loadDefault();
			assertEquals("2 s", text.getText());

			type(text, "1.25 s");
			assertTrue(editor.isValid());
			editor.store();
			// 1.25 s is converted back to the editor's unit, giving 1250.
			assertEquals(1250, store.getLong("timeout"), "stored in ms");

			// Both bounds are accepted, and the space between number and unit is optional.
			type(text, "100ms");
			assertTrue(editor.isValid(), "the minimum itself");
			type(text, "5 s");
			assertTrue(editor.isValid(), "the maximum itself");
			type(text, "99 ms");
			assertFalse(editor.isValid());
			// The message quotes the typed text and the bound in its own unit.
			assertEquals("99 ms is less than the minimum 100 ms", page.getErrorMessage());
			type(text, "5001 ms");
			assertFalse(editor.isValid());
			assertEquals("5001 ms is more than the maximum 5 s", page.getErrorMessage());
			type(text, "3 parsecs");
			assertFalse(editor.isValid());
			editor.store();
			// After text that does not parse, store keeps the earlier 1250.
			assertEquals(1250, store.getLong("timeout"), "text that does not parse is not stored");
			type(text, "2 s");
			assertTrue(editor.isValid());
			// A valid value clears the page's error message.
			assertNull(page.getErrorMessage());

			IContentProposal[] proposals = new QuantityKindProposal(kind).getProposals("5 m", 3);
			// Proposals complete the unit after the number: 5 m with the cursor at 3 gives ms then
			// min. Text with no number, such as m, gets none.
			assertEquals(Arrays.asList("5 ms", "5 min"), Arrays.stream(proposals).map(IContentProposal::getContent).toList());
			assertEquals(0, new QuantityKindProposal(kind).getProposals("m", 1).length);
		} finally {
			shell.dispose();
		}
	}
}

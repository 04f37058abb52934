/*
 * Tests the Type and tab-group commands and their parameter helpers against a TestFormEditor
 * opened in the active workbench page. While the editor is open, the commands change the widgets
 * of its active page and switch its group, and each helper suggests identifiers read from the page
 * that is showing. After the editor is closed there is no form editor to act on, so the helpers
 * suggest nothing.
 */
package com.lansatra.mc.ui.formpage.commands.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.commands.Statement;
import com.lansatra.mc.ui.formpage.internal.TestFormEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class UICommandsTest {

	@Test
	void typeAndGroupCommandsActOnTheActiveFormEditorAndHelpersSuggestItsIdentifiers() throws Exception {
		// The cast holds because TestFormEditor.ID is registered to TestFormEditor; at open, group
		// "b" is active, so the active page shows page b1.
		TestFormEditor editor = (TestFormEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().openEditor(new TestFormEditor.Input(), TestFormEditor.ID);
		try {
			TestFormEditor.Page page = (TestFormEditor.Page) editor.getActivePageInstance();
			// No widget is named "none", so execute returns false and both widgets keep their
			// initial text: "old" for the Text and empty for the StyledText.
			assertFalse(new Type().execute(new Statement(Map.of("identifier", "none", "text", "x")), System.out));
			assertEquals("old", page.m_text.getText());
			assertEquals("", page.m_styledText.getText());
			// The upper-case "FIELD" still reaches both widgets named "field", so the match
			// ignores case, and every widget with that name gets the text.
			new Type().execute(new Statement(Map.of("identifier", "FIELD", "text", "typed")), System.out);
			assertEquals("typed", page.m_text.getText());
			assertEquals("typed", page.m_styledText.getText());

			// a named widget is suggested by its name, repeated names again
			List<String> typeTargets = new TypeHelper().getParameterSuggestions("identifier");
			// The Text and the StyledText are both named "field", so the name appears twice; the
			// push button "press" cannot be typed into.
			assertEquals(2, Collections.frequency(typeTargets, "field"));
			assertFalse(typeTargets.contains("press"));
			// The "text" parameter is free input and has no suggestions.
			assertEquals(List.of(), new TypeHelper().getParameterSuggestions("text"));
			// an unnamed column by its text
			assertTrue(new ClickHelper().getParameterSuggestions("identifier").containsAll(List.of("press", "Col")));
			assertTrue(new SelectHelper().getParameterSuggestions("identifier").contains("choice"));
			// Only group "b"'s page is open, so b1 is the single tab target; groups are suggested
			// in placement order, "b" before "a".
			assertEquals(List.of("b1"), new SelectTabHelper().getParameterSuggestions("identifier"));
			assertEquals(List.of("b", "a"), new SelectGroupHelper().getParameterSuggestions("identifier"));

			// An unknown group id fails without switching; "a" succeeds, after which the tab
			// suggestions are that group's pages.
			assertFalse(new TabGroupCommand().execute(new Statement(Map.of("identifier", "nope")), System.out));
			assertTrue(new TabGroupCommand().execute(new Statement(Map.of("identifier", "a")), System.out));
			assertEquals(List.of("a1", "a2"), new SelectTabHelper().getParameterSuggestions("identifier"));
			// the navigator follows: only the new group's button is selected
			ToolBar bar = editor.getNavigator();
			// Toolbar items follow group order: item 0 is "b" and item 1 is "a".
			assertFalse(bar.getItem(0).getSelection());
			assertTrue(bar.getItem(1).getSelection());
		} finally {
			// Closes without saving, in finally, so a failed assertion does not leave the editor
			// open for later tests.
			editor.getSite().getPage().closeEditor(editor, false);
		}
		// no form editor: no context, nothing to suggest
		assertEquals(List.of(), new TypeHelper().getParameterSuggestions("identifier"));
		assertEquals(List.of(), new SelectGroupHelper().getParameterSuggestions("identifier"));
	}
}

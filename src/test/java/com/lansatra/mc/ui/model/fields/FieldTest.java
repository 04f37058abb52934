/*
 * Checks behaviour shared by the field model. Each compare call takes the sort direction as a
 * parameter, and settings live in a Properties object keyed by the field identifier. The second
 * test takes one field through initialize, a resource bundle, edits, saving, listener notification
 * and copying, so the order of its steps matters. hasChanged is expected to be false after the
 * bundle is applied and after a visibility.change notification, and true after the edits between
 * them. A copy made by newInstance is expected to carry the index, the identifier and the stored
 * values, but not the listeners or any later edits.
 */
package com.lansatra.mc.ui.model.fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.IMCMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class FieldTest {

	@Test
	void compareAppliesTheSortDirectionItself() {
		Field field = new Field(0);
		// Ascending gives the natural order and descending gives its negation, so callers pass the
		// direction rather than reversing the result themselves.
		assertTrue(field.compare("a", "b", true) < 0);
		assertTrue(field.compare("a", "b", false) > 0);
		// For a plain Field, a null sorts before a non-null value when ascending.
		assertTrue(field.compare(null, "b", true) < 0);
		assertTrue(field.compare(2, "10", true) > 0); // mixed classes compare as text

		NumberField number = new NumberField(0);
		// A Long and a Double compare by numeric value, so 2 against 10.5 is negative when
		// ascending.
		assertTrue(number.compare(2L, 10.5, true) < 0);
		assertTrue(number.compare(2L, 10.5, false) > 0);
		// Unlike the plain field, NumberField puts null after a number when ascending.
		assertTrue(number.compare(null, 1, true) > 0);

		FixedItemsField items = new FixedItemsField(0, "low", "high");
		// Items compare by their index, so 0 (low) comes before 1 (high).
		assertTrue(items.compare(0, 1, true) < 0);
		assertTrue(items.compare(0, 1, false) > 0);

		MethodField methods = new MethodField(0);
		IMCMethod b = ModelObjects.of(IMCMethod.class, "getMethodName", "b", "getClassName", "A");
		IMCMethod a = ModelObjects.of(IMCMethod.class, "getMethodName", "a", "getClassName", "B");
		// While the class is shown, the class names A and B decide first, so a (class B) sorts
		// after b (class A) whatever the method names.
		assertTrue(methods.compare(a, b, true) > 0);
		methods.setClassVisible(false);
		// With the class hidden only the method names a and b count, so the order flips.
		assertTrue(methods.compare(a, b, true) < 0);
		assertTrue(methods.compare(a, b, false) > 0);
	}

	@Test
	void settingsLiveInPropertiesThatCopiesAndBundlesCarry() {
		Field field = new Field(2);
		// Before any bundle is applied, the name is the identifier passed here.
		field.initialize("Provider_FIELD");
		assertEquals("Provider_FIELD", field.getName());
		assertTrue(field.isVisible());
		assertEquals(IFieldUI.DEFAULT_WIDTHWEIGHT, field.getWidthWeight());
		// A null value, Long.MIN_VALUE for a count and NaN for a percentage each render as N/A.
		assertEquals("N/A", field.formatObject(null));
		assertEquals("N/A", Field.defaultFormat(null));
		assertEquals("N/A", new CountField(0).formatObject(Long.MIN_VALUE));
		assertEquals("N/A", new PercentageField(0).formatObject(Double.NaN));

		Properties bundle = new Properties();
		// Bundle keys are the identifier plus .NAME_TEXT or .DESCRIPTION_TEXT. The Provider_OTHER
		// entry belongs to another identifier and must not be picked up.
		bundle.setProperty("Provider_FIELD.NAME_TEXT", "Size");
		bundle.setProperty("Provider_FIELD.DESCRIPTION_TEXT", "The size");
		bundle.setProperty("Provider_OTHER.NAME_TEXT", "Other");
		field.setProperties(bundle);
		assertEquals("Size", field.getName());
		assertEquals("The size", field.getDescription());
		// Applying texts from a bundle is not counted as a change to save.
		assertFalse(field.hasChanged());

		field.setVisible(false);
		field.setMinWidth(30);
		assertTrue(field.hasChanged());
		Properties saved = field.getProperties();
		// Each saved key is the identifier, a dot and the setting name, and each value is stored
		// as a string.
		assertEquals("30", saved.getProperty("Provider_FIELD.minWidth"));
		assertEquals("visible", field.getKeyFromProperty("Provider_FIELD.visible"));
		// A key that starts with another field's identifier yields null instead of a setting name.
		assertNull(field.getKeyFromProperty("Provider_OTHER.visible"));
		assertFalse(field.getBoolean("visible", true));

		List<Object> events = new ArrayList<>();
		field.addListener((f, data) -> events.add(data));
		field.notifyListeners("visibility.change");
		// After a visibility.change notification the field reports no pending change.
		assertFalse(field.hasChanged());
		field.notifyListeners("SET_SORT_ORDER_ASCENDING");
		assertEquals(List.of("visibility.change", "SET_SORT_ORDER_ASCENDING"), events);

		Field copy = field.newInstance();
		assertEquals(Field.class, copy.getClass());
		assertEquals(2, copy.INDEX);
		assertEquals("Provider_FIELD", copy.IDENTIFIER);
		assertEquals(30, copy.getMinWidth());
		copy.setMinWidth(40);
		// The copy starts with no listeners, so its notification does not reach events, and its
		// min width edit leaves the original at 30.
		copy.notifyListeners("content.change");
		assertEquals(30, field.getMinWidth());
		assertEquals(2, events.size());

		// a method field copy formats with its own settings and cache
		MethodField methods = new MethodField(0);
		IMCMethod method = ModelObjects.of(IMCMethod.class, "getMethodName", "m", "getClassName", "C",
				"getPackageName", "p");
		assertEquals("p.C.m", methods.formatObject(method));
		MethodField methodsCopy = (MethodField) methods.newInstance();
		// The package setting is changed only on the copy, so the original still renders p.C.m
		// afterwards.
		methodsCopy.setClassPackageVisible(false);
		assertEquals("C.m", methodsCopy.formatObject(method));
		assertEquals("p.C.m", methods.formatObject(method));
	}
}

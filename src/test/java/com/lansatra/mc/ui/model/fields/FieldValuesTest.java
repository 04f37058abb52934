/*
 * Checks the text each concrete field type produces for display (formatObject), for the clipboard,
 * for the tooltip and as its unit, using worked inputs. It then covers the model fields that
 * render threads, types, methods and stack frames, and a MultiField that formats through whichever
 * child is selected. Last comes FieldFactory, which maps a unit descriptor's content type, display
 * identifier and derivative flag to a field class and identifier. Model objects are ModelObjects
 * proxies, so each expected string depends only on the getter values given there.
 */
package com.lansatra.mc.ui.model.fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.common.IMCType;
import com.lansatra.mc.common.unit.ContentType;
import com.lansatra.mc.common.unit.DisplayUnit;
import com.lansatra.mc.common.unit.FixedUnitFormatter;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.common.unit.UnitLookup;

import org.junit.jupiter.api.Test;

class FieldValuesTest {

	@Test
	void numericFieldsFormatDisplayClipboardTooltipAndUnit() {
		HexField hex = new HexField(0);
		// 255 is 0xFF in upper-case hex, and the clipboard gets the same text.
		assertEquals("0xFF", hex.formatObject(255L));
		assertEquals("0xFF", hex.formatForClipboard(255L));

		PercentageField percent = new PercentageField(0);
		// The value is a fraction: 0.1234 times 100 is 12.34, shown with two decimals and a %
		// sign. The clipboard keeps the number without the sign.
		assertEquals("12.34%", percent.formatObject(0.1234));
		assertEquals("12.34", percent.formatForClipboard(0.1234));
		assertEquals("%", percent.getUnit());
		// The second constructor argument sets the number of decimals, so with 0 the value 12.34
		// rounds to 12.
		assertEquals("12%", new PercentageField(0, 0).formatObject(0.1234));

		FrequencyByteField frequency = new FrequencyByteField(0);
		// 1536 bytes/s is 1536/1024 = 1.5 kB/s, shown with two decimals. 512 is below 1024 and
		// stays in bytes/s. The tooltip gives the unscaled value with grouping.
		assertEquals("1.50 kB/s", frequency.formatObject(1536));
		assertEquals("512.00 bytes/s", frequency.formatObject(512));
		assertEquals("1,536.00 bytes/s", frequency.getTooltip(1536));

		ByteField bytes = new ByteField(0);
		// Prefixes are binary: 1536/1024 = 1.5 kB, 1 uses the singular byte, and 3 << 30 is
		// exactly 3 GB, shown without decimals.
		assertEquals("1.5 kB", bytes.formatObject(1536L));
		assertEquals("1 byte", bytes.formatObject(1L));
		assertEquals("3 GB", bytes.formatObject(3L << 30));
		assertEquals("1,536 bytes", bytes.getTooltip(1536L));
		// The tooltip and the clipboard show the unscaled count, and the clipboard drops the unit.
		assertEquals("1,536", bytes.formatForClipboard(1536L));

		SecondsField seconds = new SecondsField(0);
		// The input is in milliseconds, so 1500 becomes 1.500 s with three decimals.
		assertEquals("1.500 s", seconds.formatObject(1500));
		assertEquals("1.500", seconds.formatForClipboard(1500));

		NormalizedScientificNotationField scientific = new NormalizedScientificNotationField(0, 2);
		assertEquals("1.23\u00d710E4", scientific.formatObject(12345));
		assertEquals("-5.00\u00d710E-3", scientific.getTooltip(-0.005));
		// 99999 is 9.9999 times ten to the 4th, which rounds to 10.00 at two decimals. The
		// mantissa is then renormalised to 1.00 and the exponent raised to 5.
		assertEquals("1.00\u00d710E5", scientific.formatObject(99999), "the exponent follows the rounding");

		FixedItemsField items = new FixedItemsField(0, "low", "high");
		// The value indexes the item list, so 1 gives high, and an index outside the list, such as
		// 5, gives N/A.
		assertEquals("high", items.formatObject(1L));
		assertEquals("N/A", items.formatObject(5));

		// PortField has its own format: loading it leaves the count columns grouped
		assertEquals("8080", new PortField(0).formatObject(8080));
		// CountField groups digits with commas, while IdentifierField prints the bare number.
		assertEquals("1,234,567", new CountField(0).formatObject(1234567));
		assertEquals("1234567", new IdentifierField(0).formatObject(1234567L));
	}

	@Test
	void timeFieldsFormatSpansStampsAndTicks() {
		NanosTimeSpanField nanos = new NanosTimeSpanField(0);
		// The input is in nanoseconds. 1500000 ns is 1.5 ms, 90e9 ns is 90 s shown as 1.5 minutes,
		// and 1209600e9 ns is 14 days shown as 2 weeks. Zero, even as a double, is 0 s.
		assertEquals("1.5 ms", nanos.formatObject(1500000L));
		assertEquals("0 s", nanos.formatObject(0.0));
		assertEquals("1.5 minutes", nanos.formatObject(90000000000L));
		assertEquals("2 weeks", nanos.formatObject(1209600000000000L));

		TimeSpanField span = new TimeSpanField(0);
		// TimeSpanField works in milliseconds: 2000 shows as 2 s, and the tooltip keeps three
		// decimals.
		assertEquals("2 s", span.formatObject(2000L));
		assertEquals("1.234 s", span.getTooltip(1234L));
		assertEquals("ms", span.getUnit());

		TimeField time = new TimeField(0);
		// TimeField takes milliseconds and NanosTimeStampField takes nanoseconds, so 1500.0 ms and
		// 1500000000 ns name the same instant and must render alike.
		assertEquals(time.formatObject(1500.0), new NanosTimeStampField(0).formatObject(1500000000L));
		// Only the seconds-and-millis tail is asserted. 1500 ms is second 01 and millis 500, and
		// the message argument prints the full text if the check fails.
		assertTrue(time.formatObject(1500L).contains(":01.500"), time.formatObject(1500L));
		time.setShowMillis(false);
		assertFalse(time.formatObject(1500L).contains(".500"));

		TicksFields ticks = new TicksFields(0);
		// With no tick rate set, the raw count is shown with the unit ticks. At 1,000,000 ticks
		// per second, 5000 ticks is 5 ms.
		assertEquals("5,000 ticks", ticks.formatObject(5000));
		ticks.setTickPerSecond(1000000);
		assertEquals("5 ms", ticks.formatObject(5000));
	}

	@Test
	void modelFieldsFormatThreadsClassesMethodsAndFrames() {
		IMCThread thread = ModelObjects.of(IMCThread.class, "getThreadName", "main", "getThreadId", 7L);
		ThreadField threadField = new ThreadField(0);
		// The thread name is the text and the id goes in the tooltip. A thread with no getter
		// values has no tooltip.
		assertEquals("main", threadField.formatObject(thread));
		assertEquals("Java thread id: 7", threadField.getTooltip(thread));
		assertNull(threadField.getTooltip(ModelObjects.of(IMCThread.class)));

		ClassField classField = new ClassField(0);
		IMCType type = ModelObjects.of(IMCType.class, "getFullName", "java.lang.String");
		assertEquals("java.lang.String", classField.formatObject(type));
		// With no class loader value given to the proxy, the tooltip reads Bootstrap class loader.
		assertEquals("Bootstrap class loader", classField.getTooltip(type));

		IMCMethod method = ModelObjects.of(IMCMethod.class, "getMethodName", "valueOf", "getClassName", "String",
				"getPackageName", "java.lang", "getFormalDescriptor", "([CI)Ljava/lang/String;", "getFileName",
				"String.java", "getLineNumber", 3000);
		MethodField methodField = new MethodField(0);
		// The descriptor ([CI)Ljava/lang/String; becomes the argument list char[], int and the
		// return type String. By default the package is shown and the return value is hidden.
		assertEquals("java.lang.String.valueOf(char[], int)", methodField.formatObject(method));
		methodField.setClassPackageVisible(false);
		methodField.setReturnValueVisible(true);
		// Hiding the package leaves the simple class name, and the now visible return type comes
		// first.
		assertEquals("String String.valueOf(char[], int)", methodField.formatObject(method));
		methodField.setArgumentVisible(false);
		methodField.setClassVisible(false);
		// With the arguments and the class also hidden, only the return type and the method name
		// remain.
		assertEquals("String valueOf", methodField.formatObject(method));
		// The tooltip ignores these visibility settings and adds the file and the line.
		assertEquals("java.lang.String java.lang.String.valueOf(char[], int) in String.java, line 3000",
				methodField.getTooltip(method));
		// getHumanReadable is given explicitly as null, so the proxy skips FormatToolkit. The
		// expected text is then package, class and method regardless of the settings made above,
		// and the tooltip marks the method as native.
		IMCMethod nativeMethod = ModelObjects.of(IMCMethod.class, "getHumanReadable", null, "getMethodName",
				"sleep", "getClassName", "Thread", "getPackageName", "java.lang", "getIsNative", true);
		assertEquals("java.lang.Thread.sleep", methodField.formatObject(nativeMethod));
		assertEquals("java.lang.Thread.sleep (native method)", methodField.getTooltip(nativeMethod));

		IMCFrame frame = ModelObjects.of(IMCFrame.class, "getMethod", method, "getFrameLineNumber", 12, "getBCI", 4,
				"getType", IMCFrame.Type.INLINED);
		StackTraceField trace = new StackTraceField(0);
		// By default a frame shows its method followed by its line number.
		assertEquals("java.lang.String.valueOf(char[], int) line: 12", trace.formatObject(frame));
		trace.setBoolean(MethodField.PROPERTY_BCI_VISIBLE, true);
		trace.setBoolean(MethodField.PROPERTY_FRAME_TYPE_VISIBLE, true);
		trace.setBoolean(MethodField.PROPERTY_LINE_NUMBER_VISIBLE, false);
		// Turning on the BCI and the frame type and turning off the line number changes the
		// suffix, and INLINED shows as [Inlined].
		assertEquals("java.lang.String.valueOf(char[], int) BCI: 4 [Inlined]", trace.formatObject(frame));
		// A value that is not a frame, here a thread, is still formatted, as the thread's name.
		assertEquals("main", trace.formatObject(thread));
	}

	@Test
	void multiFieldDelegatesToTheSelectedChild() {
		Field hex = FieldFactory.makeIdentifiable(new HexField(0), "hex");
		Field count = FieldFactory.makeIdentifiable(new CountField(0), "count");
		// The anonymous subclass supplies the two children; hex is first and is used until another
		// child is selected.
		MultiField multi = new MultiField(0) {
			@Override
			public Field[] getSupportedChildren() {
				return new Field[] {hex, count};
			}

			@Override
			public Field[] getChildren() {
				return getSupportedChildren();
			}
		};
		// With no selection the first child formats, so 4096 is 0x1000.
		assertEquals("0x1000", multi.formatObject(4096L));
		multi.selectField(count);
		assertEquals("4,096", multi.formatObject(4096L));
		// Selecting a child counts as a change to save.
		assertTrue(multi.hasChanged());
		// a copy restores the stored choice
		MultiField copy = (MultiField) multi.newInstance();
		// Passing null does not clear the choice: the copy answers the same count instance that
		// the anonymous class captured.
		copy.selectField(null);
		assertSame(count, copy.getSelectedField());
	}

	@Test
	void factoryPicksTheFieldClassForAUnitDescriptor() {
		// Each UnitLookup content type maps to its own field class, and an unknown content type
		// gets a plain Field.
		assertTrue(create(UnitLookup.FLAG, "x", false) instanceof BooleanField);
		assertTrue(create(UnitLookup.CLASS, "x", false) instanceof ClassField);
		assertTrue(create(UnitLookup.METHOD, "x", false) instanceof MethodField);
		assertTrue(create(UnitLookup.THREAD, "x", false) instanceof ThreadField);
		assertTrue(create(UnitLookup.PLAIN_TEXT, "x", false) instanceof StringField);
		assertTrue(create(UnitLookup.TIMESTAMP, "x", false) instanceof NanosTimeStampField);
		assertTrue(create(UnitLookup.TIMESPAN, "x", false) instanceof NanosTimeSpanField);
		assertTrue(create(UnitLookup.ADDRESS, "x", false) instanceof HexField);
		assertTrue(create(UnitLookup.INDEX, "x", false) instanceof CountField);
		assertTrue(create(UnitLookup.IDENTIFIER, "x", false) instanceof IdentifierField);
		assertEquals(Field.class, create(new ContentType<Object>("other"), "x", false).getClass());
		// The display identifier accuracy3digits gives three decimals, so 0.00123 is 0.123%. Any
		// other identifier gives two decimals, so 0.12%.
		assertEquals("0.123%", create(UnitLookup.PERCENTAGE, "accuracy3digits", false).formatObject(0.00123));
		assertEquals("0.12%", create(UnitLookup.PERCENTAGE, "other", false).formatObject(0.00123));

		// With the derivative flag set, memory becomes a per-second byte field: 1536 shows as 1.5
		// kB/s and the unit is bytes/s.
		Field memory = create(UnitLookup.MEMORY, "x", true);
		assertEquals("1.5 kB/s", memory.formatObject(1536));
		assertEquals("bytes/s", memory.getUnit());
		// The index variant appends a dot and the index to the identifier and sets INDEX to it. A
		// derivative count is time based.
		Field number = FieldFactory.createFromDisplayUnitWithIndexIdentifier(
				new UnitDescriptor(new DisplayUnit<Number>(UnitLookup.COUNT, "x"), true), "rate", 3);
		assertEquals("rate.3", number.IDENTIFIER);
		assertEquals(3, number.INDEX);
		assertTrue(((NumberField) number).getTimeBased());

		// a fixed unit wins over the content type
		Field fixed = FieldFactory.createFromDisplayUnit(new UnitDescriptor(
				new FixedUnitFormatter(UnitLookup.MEMORY, "kilo", "kB", 1000), false), "size", 1);
		// The fixed unit divides by 1000, so 1500 is 1.500 kB with three decimals, and the
		// identifier stays exactly as given.
		assertEquals("1.500 kB", fixed.formatObject(1500));
		assertEquals("size", fixed.IDENTIFIER);
	}

	/**
	 * Uses the raw DisplayUnit constructor so that any content type fits. It creates the field
	 * with identifier id and index 0 and checks that identifier before returning the field.
	 */
	private static Field create(ContentType<?> type, String displayIdentifier, boolean derivative) {
		@SuppressWarnings({"rawtypes", "unchecked"})
		DisplayUnit<?> unit = new DisplayUnit(type, displayIdentifier);
		Field field = FieldFactory.createFromDisplayUnit(new UnitDescriptor(unit, derivative), "id", 0);
		assertEquals("id", field.IDENTIFIER);
		return field;
	}
}

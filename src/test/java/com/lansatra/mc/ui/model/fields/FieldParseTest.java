/*
 * Checks parsing of typed field values and time spans from a Tokenizer, and the tokenizer's own
 * splitting. parse wraps text in a new Tokenizer for one field; the expected values show each
 * field's unit handling, such as ByteField scaling by 1024 and PercentageField dividing by 100
 * only when a percent sign is given. A parser that stops early leaves the rest in the tokenizer,
 * which the tests read back with peek and next.
 */
package com.lansatra.mc.ui.model.fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lansatra.mc.common.parsing.Tokenizer;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class FieldParseTest {

	private static Object parse(Field field, String text) throws ParseException {
		return field.parse(new Tokenizer(text));
	}

	@Test
	void fieldsParseTypedValuesWithTheirUnits() throws ParseException {
		// Grouping commas are accepted.
		assertEquals(1234.5, parse(new NumberField(0), "1,234.5"));
		// The fraction is dropped: 3.9 counts as 3.
		assertEquals(3L, parse(new CountField(0), "3.9"));
		// With 0x the result is a long; without it the digits are read as a decimal double.
		assertEquals(31L, parse(new HexField(0), "0x1F"));
		assertEquals(16.0, parse(new HexField(0), "16"));
		assertEquals(0.12, (Double) parse(new PercentageField(0), "12%"), 1e-9);
		assertEquals(12.0, parse(new PercentageField(0), "12"));
		// Empty text gives null rather than an exception.
		assertNull(parse(new HexField(0), ""));
		assertNull(parse(new PercentageField(0), ""));
		assertEquals(2.0 * 1024 * 1024, parse(new FrequencyByteField(0), "2 MB/s"));
		// every unit the field shows parses back, beyond the units of ByteField
		double tera = 2 * Math.pow(1024, 4);
		// Round trip of 2 times 1024 to the fourth through formatObject, so the largest unit shown
		// must parse back.
		assertEquals(tera, parse(new FrequencyByteField(0), new FrequencyByteField(0).formatObject(tera)));
		// 1.5 times 1024 is 1536.
		assertEquals(1536.0, parse(new ByteField(0), "1.5 kB"));
		// A number without a unit is taken as bytes.
		assertEquals(7.0, parse(new ByteField(0), "7"));
		assertEquals(Boolean.FALSE, parse(new BooleanField(0), "FALSE"));
		// An unknown word gives null rather than an exception.
		assertNull(parse(new BooleanField(0), "maybe"));
		// The result is the index of the matching item, compared without case: "HIGH" matches
		// "high" at 1.
		assertEquals(1, parse(new FixedItemsField(0, "low", "high"), "HIGH"));
		// Only the first token is read.
		assertEquals("abc", parse(new StringField(0), "abc def"));
		// 1500 us gives 1: the fraction is dropped.
		assertEquals(1L, parse(new TimeSpanField(0), "1500 us"));
		// SecondsField values are milliseconds, as formatObject shows them
		assertEquals(2000.0, parse(new SecondsField(0), "2 s"));

		FixedUnitField fixed = new FixedUnitField(0);
		fixed.setConversionFactor(1000);
		fixed.setUnit("ms");
		// With factor 1000, "2 ms" gives 2 times 1000, 2000.
		assertEquals(2000.0, parse(fixed, "2 ms"));
		Tokenizer tokenizer = new Tokenizer("2 s");
		// A different unit is not read: the number alone gives 2.0 and "s" stays as the next
		// token.
		assertEquals(2.0, fixed.parse(tokenizer));
		assertEquals("s", tokenizer.peek().text);

		TicksFields ticks = new TicksFields(0);
		// Without a tick rate the field gives null.
		assertNull(parse(ticks, "2 ms"));
		ticks.setTickPerSecond(1000000);
		// At 1,000,000 ticks per second, 2 ms is 0.002 times 1,000,000, 2000 ticks.
		assertEquals(2000.0, parse(ticks, "2 ms"));

		assertThrows(ParseException.class, () -> parse(new NumberField(0), "abc"));
	}

	@Test
	void timespansAreDescendingSumsOfUnits() throws ParseException {
		// Nanoseconds in a day: 86400 seconds times 10 to the ninth.
		long day = 86400000000000L;
		// One week is 7 days, plus 2.5 days.
		assertEquals(7 * day + day * 5 / 2, TimespanParser.parse(new Tokenizer("1 week 2.5 days")));
		assertEquals(2000000L, TimespanParser.parse(new Tokenizer("2ms")));
		// The micro sign is accepted: 1.5 microseconds is 1500 nanoseconds.
		assertEquals(1500L, TimespanParser.parse(new Tokenizer("1.5 \u03BCs")));
		assertEquals(0L, TimespanParser.parse(new Tokenizer("0 s")));
		// No leading number gives null.
		assertNull(TimespanParser.parse(new Tokenizer("fast")));
		// a larger unit after a smaller one ends the span and is left unread
		Tokenizer tokenizer = new Tokenizer("3 days 1 week");
		assertEquals(3 * day, TimespanParser.parse(tokenizer));
		assertEquals("week", tokenizer.next().text);
		// A trailing number with no unit throws, naming that number in the message.
		ParseException e = assertThrows(ParseException.class, () -> TimespanParser.parse(new Tokenizer("1 s 5")));
		assertEquals("Missing unit for 5", e.getMessage());
	}

	@Test
	void tokenizerKeepsOperatorsAndUnitsWholeAndRestartsAnywhere() {
		// Operators such as <=, && and != stay whole, "regexp:" is followed by a pattern kept as
		// one token, and MB/s is a single unit token.
		Tokenizer tokenizer = new Tokenizer(" (a<=0x1F)&&b||regexp: (x|y)* != MB/s");
		StringBuilder tokens = new StringBuilder();
		while (tokenizer.hasNext()) {
			tokens.append(tokenizer.next().text).append(' ');
		}
		assertEquals("( a <= 0x1F ) && b || regexp: (x|y)* != MB/s ", tokens.toString());
		// At the end both peek and next return null.
		assertNull(tokenizer.peek());
		assertNull(tokenizer.next());

		tokenizer = new Tokenizer("12ms >5");
		assertEquals(0, tokenizer.next().start);
		// Restarting mid-text at offset 2 reads "ms" as its own token, even though it follows the
		// digits.
		tokenizer.setCharacterPosition(2);
		assertEquals("ms", tokenizer.peek().text);
		assertEquals(2, tokenizer.next().start);
		assertEquals(">", tokenizer.next().text);
		// ">" starts at 5, so "5" at 6 is a separate token even with no space between them.
		assertEquals(6, tokenizer.peek().start);
		assertEquals("12ms >5", tokenizer.getText());
	}
}

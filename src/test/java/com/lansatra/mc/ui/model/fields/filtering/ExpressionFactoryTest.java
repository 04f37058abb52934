/*
 * Checks the filter expressions that ExpressionFactory builds for a field. Each case parses a text
 * using the field's own value reading, evaluates it against sample values and compares which
 * values pass as a string of 0 and 1. The cases cover comparison operators and their word forms,
 * and/or with parentheses, how mixed and/or group, plain and wildcard text matches and regular
 * expressions. They also check the ParseException message and offset for malformed input.
 */
package com.lansatra.mc.ui.model.fields.filtering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.ModelObjects;
import com.lansatra.mc.ui.model.fields.NumberField;
import com.lansatra.mc.ui.model.fields.SecondsField;
import com.lansatra.mc.ui.model.fields.StringField;
import com.lansatra.mc.ui.model.fields.ThreadField;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class ExpressionFactoryTest {

	/**
	 * @return a string of 0 and 1, one for each value, telling which pass the filter
	 */
	private static String filter(Field field, String expression, Object... values) throws ParseException {
		// The expression is parsed once and then evaluated for each value in order, so the result
		// string lines up with the arguments.
		IExpression e = ExpressionFactory.createExpressionForField(field, expression);
		StringBuilder result = new StringBuilder();
		for (Object value : values) {
			result.append(e.evaluate(value) ? '1' : '0');
		}
		return result.toString();
	}

	@Test
	void operatorsFilterValuesAsParsedByTheField() throws ParseException {
		NumberField number = new NumberField(0);
		Object[] values = {1L, 2, 3.0, 4.5};
		// Longs, ints and doubles compare by value, so of 1, 2, 3.0 and 4.5 only 3.0 and 4.5
		// exceed 2.
		assertEquals("0011", filter(number, "> 2", values));
		assertEquals("0110", filter(number, ">= 2 && <= 4", values));
		assertEquals("1001", filter(number, "< 2 or > 4", values));
		// != and <> are the same operator, as are = and equals below.
		assertEquals("1011", filter(number, "!= 2", values));
		assertEquals("1011", filter(number, "<> 2", values));
		assertEquals("0100", filter(number, "= 2", values));
		assertEquals("0100", filter(number, "equals 2", values));
		// Tracing the parenthesised case: 1 and 2 pass < 3 and != 0, 3.0 fails both sides of the
		// or, and 4.5 passes > 4.
		assertEquals("1101", filter(number, "(< 3 || > 4) AND (!= 0)", values));
		// A blank expression lets every value pass.
		assertEquals("1111", filter(number, "   ", values));
		// a plain value matches equal or by its formatted text with a trailing star
		assertEquals("110", filter(number, "1", 1, 10, 2));
		// SecondsField reads 2 s as 2000 ms, so 1500 and 2000 fail while 2500 and 3000.5 pass.
		assertEquals("0011", filter(new SecondsField(0), "> 2 s", 1500, 2000, 2500, 3000.5));

		StringField text = new StringField(0);
		// amain fails, so the pattern is not searched for anywhere in the text. main and ma pass.
		assertEquals("0110", filter(text, "regexp: ma.*", "amain", "main", "ma", "x"));
		// Plain text is case-insensitive and matches at the start, so main and MA pass, xma does
		// not, and null fails.
		assertEquals("1100", filter(text, "MA", "main", "MA", "xma", null));
		// An inner star matches any run, so main and min fit m*n and mai does not.
		assertEquals("101", filter(text, "m*n", "main", "mai", "min"));
		// The thread field filters on the thread name, and a thread without a name fails.
		assertEquals("10", filter(new ThreadField(0), "mai",
				ModelObjects.of(IMCThread.class, "getThreadName", "main"), ModelObjects.of(IMCThread.class)));
	}

	@Test
	void andAndOrGroupToTheRightAsWritten() throws ParseException {
		// Only 2 passes both > 1 and < 3, and 0 fails the first condition.
		NumberField number = new NumberField(0);
		// > 1 && (< 3 || == 0): 0 fails although (> 1 && < 3) || == 0 would keep it
		assertEquals("0010", filter(number, "> 1 && < 3 || == 0", 0, 1, 2, 3));
	}

	@Test
	void badExpressionsFailWithTheirPosition() {
		NumberField number = new NumberField(0);
		// Offsets are character positions: the stray 2 is at index 5, the unknown x at 2, and an
		// unclosed parenthesis reports its opening index 1.
		assertError("Unable to read 2", 5, number, "== 1 2");
		assertError("Unknown operator x", 2, number, "( x )");
		assertError("Missing closing parenthesis", 1, number, "(> 1");
		assertError("Missing value after the operator", 0, number, "> 1 && <");
		// A number that cannot be read points at the start of the value, index 3. The thread field
		// reports offset 0 instead.
		assertError("Numeric value abc could not be read.", 3, number, "== abc");
		assertError("Could not read the value", 0, new ThreadField(0), "== x");
		// An operator with nothing after it reports offset 0.
		assertError("The expression is not complete", 0, number, "> 1 &&");
		// An invalid pattern points just past regexp: and its space, at index 8, and an empty
		// pattern reports 0.
		assertError("Not a valid regular expression", 8, new StringField(0), "regexp: [a");
		assertError("Missing regular expression after regexp:", 0, new StringField(0), "regexp:");
	}

	/**
	 * Expects a ParseException and checks both its message and getErrorOffset.
	 */
	private static void assertError(String message, int position, Field field, String expression) {
		ParseException e = assertThrows(ParseException.class,
				() -> ExpressionFactory.createExpressionForField(field, expression));
		assertEquals(message, e.getMessage());
		assertEquals(position, e.getErrorOffset());
	}
}

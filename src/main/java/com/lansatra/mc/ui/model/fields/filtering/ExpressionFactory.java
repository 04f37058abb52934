/*
 * Turns filter text for one field into a tree of IExpression objects. createExpressionForField is
 * the entry point, and parseTokens decides between operator syntax and a plain search text. parse
 * reads one term, which is either a parenthesised group or an operator with its value, then chains
 * further terms with and/or by recursing on the rest. Chains therefore group to the right with no
 * precedence, so '> 5 and < 10 or == 20' becomes And(More 5, Or(Less 10, Equal 20)). The parse
 * helpers share one Tokenizer, peeking to pick a branch and calling next to consume.
 */
package com.lansatra.mc.ui.model.fields.filtering;

import com.lansatra.mc.common.parsing.Token;
import com.lansatra.mc.common.parsing.Tokenizer;
import com.lansatra.mc.ui.model.fields.Field;

import java.text.ParseException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class that can create expressions from a given text.
 */
public final class ExpressionFactory {
	/**
	 * Creates an expression for a certain field based on a given string to
	 * expression. The input must <b>not</b> include any field identifier.
	 * 
	 * @param field field to base expression on, used both for parsing field
	 * values and accessing values to match.
	 * @param expressionString a string to parse.
	 * @return an expression that can filter the field.
	 * @throws ParseException if unable to parse the expression.
	 */
	public static IExpression createExpressionForField(
			Field field,
			String expressionString) throws ParseException {
		// A null field or null text gives an expression that keeps every object.
		if (field == null || expressionString == null) {
			return new BooleanValue(true);
		}
		Tokenizer tokenizer = new Tokenizer(expressionString);
		// Text that yields no tokens also keeps every object.
		if (tokenizer.hasNext()) {
			return parseTokens(field, tokenizer);
		} else {
			return new BooleanValue(true);
		}
	}
	
	private static IExpression parseTokens(Field field, Tokenizer tokenizer) throws ParseException {
		String nextToken = tokenizer.peek().text;
		// Text that starts with an operator or '(' is parsed strictly, and any parse error reaches
		// the caller.
		if (isExpression(nextToken)) {
			return parseAllTokens(tokenizer, field); 
		}
		try {
			// if the string can directly be parsed by the field, offer a glob expression
			// matching the text or an expression matching the exact string, otherwise 
			// only the glob expression
			IExpression parsed = parseAllTokens(new Tokenizer("== " + tokenizer.getText()), field);
			return new Or(parsed, new Wildcard(field, tokenizer.getText()));
		} catch (ParseException e) {
			// This branch also covers text where a value parses but tokens remain, because
			// parseAllTokens throws on leftovers.
			return new Wildcard(field, tokenizer.getText());
		}
	}

	private static IExpression parseAllTokens(Tokenizer tokenizer, Field field) throws ParseException {
		IExpression e = parse(tokenizer, field);
		// Once the parse is done, any remaining token, such as an unmatched ')', is an error
		// reported at that token's start offset.
		if (tokenizer.hasNext()) {
			throw new ParseException(NLS.bind(Messages.EXPRESSION_FACTORY_UNABLE_TO_READ_X, tokenizer.peek().text),tokenizer.peek().start);
		}
		return e;
	}
	/**
	 * The check leaves out 'and' and 'or', so text that begins with them takes the plain-text
	 * path.
	 */
	private static boolean isExpression(String text) {
		return isLeftParenthesis(text) ||
			   isLess(text) || 
			   isLessEqual(text) || 
			   isEqual(text) || 
			   isMore(text) || 
			   isNotEqual(text) || 
			   isMoreEqual(text) || 
			   isRegexp(text);
	}

	private static IExpression parse(Tokenizer tokenizer, Field field) throws ParseException {
		if (tokenizer.hasNext()) {
			String tokenText = tokenizer.peek().text;
			IExpression exp;
			if (isLeftParenthesis(tokenText)) {
				exp = createExpressionInParenthesis(tokenizer, field);
			} else {
				exp = createExpression(tokenizer, field);
			}
			// Any other following token, such as ')', ends this chain and is left for the caller.
			if (tokenizer.hasNext()) {
				tokenText = tokenizer.peek().text;
				if (isAndOperator(tokenText)) {
					tokenizer.next();
					return new And(exp, parse(tokenizer, field));
				} else if (isOrOperator(tokenText)) {
					tokenizer.next();
					return new Or(exp, parse(tokenizer, field));
				}
			}
			return exp;
		} else {
			// Reached when input ends where a term is expected, as in '> 5 and' or '('.
			throw new ParseException(Messages.EXPRESSION_FACTORY_EXPRESSION_NOT_COMPLETE, 0);
		}
	}

	private static IExpression createExpressionInParenthesis(Tokenizer tokenizer, Field field) throws ParseException {
		// Consumes '(' and then parses the inner chain, which stops at the first token that is not
		// and/or.
		tokenizer.next();
		IExpression expression = parse(tokenizer, field);
		// The inner chain must be followed by ')', so end of input or any other token fails.
		if (tokenizer.hasNext() && isRightParenthesis(tokenizer)) {
			tokenizer.next();
			return expression;
		} else {
			throw new ParseException(Messages.EXPRESSION_FACTORY_MISSING_RIGHT_PARENTHESIS, 1);
		}
	}

	private static IExpression createExpression(Tokenizer tokenizer, Field field) throws ParseException {
		// The operator is only peeked here, because createRegexp and readFieldValue consume it
		// themselves.
		String expressionText = tokenizer.peek().text;
		if (isRegexp(expressionText)) {
			return createRegexp(tokenizer);
		} else if (isLess(expressionText)) {
			return new Less(field, readFieldValue(tokenizer, field));
		} else if (isMore(expressionText)) {
			return new More(field, readFieldValue(tokenizer, field));
		} else if (isEqual(expressionText)) {
			return new Equal(field, readFieldValue(tokenizer, field));
		} else if (isMoreEqual(expressionText)) {
			// '>=' and '<=' are built from the strict comparison or-ed with Equal on the same
			// parsed value.
			Object value = readFieldValue(tokenizer, field);
			return new Or(new More(field, value), new Equal(field, value));
		} else if (isLessEqual(expressionText)) {
			Object value = readFieldValue(tokenizer, field);
			return new Or(new Less(field, value), new Equal(field, value));
		} else if (isNotEqual(expressionText)) {
			Object value = readFieldValue(tokenizer, field);
			return new Invert(new Equal(field, value));
		}
		// Reached for any token that is not an operator, for example a bare value after 'and' as
		// in '> 5 and 7'.
		throw new ParseException(NLS.bind(Messages.EXPRESSION_FACTORY_UNKNOWN_OPERATOR_X, expressionText), tokenizer.peek().start);
	}

	private static IExpression createRegexp(Tokenizer tokenizer) throws ParseException {
		// Consumes 'regexp:' and compiles the next single token as the pattern, without involving
		// the field.
		tokenizer.next();
		if (tokenizer.hasNext()) {
			Token token = tokenizer.next();
			try {
				return new Regexp(Pattern.compile(token.text));
			} catch (PatternSyntaxException pse) {
				throw new ParseException(Messages.ExpressionFactory_NOT_A_VALID_REGULAR_EXPRESSION,token.start);
			}
		} else {
			throw new ParseException(Messages.EXPRESSION_FACTORY_MISSING_REGULAR_EXPRESSION, 0);
		}
	}

	private static Object readFieldValue(Tokenizer tokenizer, Field field) throws ParseException {
		// Skips the operator token, then lets the field read its value straight from the
		// tokenizer.
		tokenizer.next();
		if (tokenizer.hasNext()) {
			Object object = field.parse(tokenizer);
			// A null from the field's parser counts as a parse failure.
			if (object == null) {
				throw new ParseException(Messages.EXPRESSION_FACTORY_COULD_NOT_READ_VALUE, 0);
			}
			return object;
		} else {
			throw new ParseException(Messages.EXPRESSION_FACTORY_MISSING_VALUE_AFTER_OPERATOR, 0);
		}
	}

	private static boolean isLeftParenthesis(String tokenText) {
		return tokenText.equals("("); //$NON-NLS-1$
	}
	private static boolean isRightParenthesis(Tokenizer tokenizer) {
		return tokenizer.peek().text.equals(")"); //$NON-NLS-1$
	}
	private static boolean isOrOperator(String tokenText) {
		// The word forms 'or' and 'and' match in any letter case, while the symbol forms must
		// match exactly.
		if (tokenText.equals("||") || tokenText.equalsIgnoreCase("or")) { //$NON-NLS-1$//$NON-NLS-2$
			return true;
		}
		return false;
	}
	private static boolean isAndOperator(String tokenText) {
		if (tokenText.equals("&&") || tokenText.equalsIgnoreCase("and")) {//$NON-NLS-1$//$NON-NLS-2$
			return true;
		}
		return false;
	}
	private static boolean isNotEqual(String text) {
		return "<>".equals(text) || "!=".equals(text); //$NON-NLS-1$ //$NON-NLS-2$
	}
	private static boolean isLessEqual(String text) {
		return "<=".equals(text); //$NON-NLS-1$
	}
	private static boolean isMoreEqual(String text) {
		return ">=".equals(text); //$NON-NLS-1$
	}
	private static boolean isLess(String text) {
		return "<".equals(text); //$NON-NLS-1$
	}
	private static boolean isMore(String text) {
		return ">".equals(text); //$NON-NLS-1$
	}
	private static boolean isEqual(String text) {
		// Four spellings mean equality, and the word forms ignore case.
		return "==".equals(text) || "=".equals(text) || "equal".equalsIgnoreCase(text) || "equals".equalsIgnoreCase(text); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$ //$NON-NLS-4$
	}
	/**
	 * The keyword includes the colon and ignores case, so 'REGEXP:' works but 'regexp' does not.
	 */
	private static boolean isRegexp(String text) {
		return "regexp:".equalsIgnoreCase(text); //$NON-NLS-1$
	}
}

package com.lansatra.mc.common.parsing;

/**
 * Splits a text into tokens. Whitespace separates tokens and is dropped. The operators
 * {@code == = != <> < <= > >= ( ) && ||} and {@code regexp:} are tokens of their own; any other
 * run of characters up to whitespace or an operator is one token, so {@code 0x1F}, {@code MB/s}
 * and {@code 2.5} stay whole. The token after {@code regexp:} runs to the next whitespace.
 */
public final class Tokenizer {
	private static final String REGEXP = "regexp:"; //$NON-NLS-1$
	/**
	 * Two-character operators come first so that the longest operator wins.
	 */
	private static final String[] OPERATORS = {"==", "!=", "<>", "<=", ">=", "&&", "||", "=", "<", ">", "(", ")"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$

	private final String m_text;
	private int m_position;
	private boolean m_afterRegexp;
	private Token m_next;

	public Tokenizer(String text) {
		m_text = text;
	}

	/**
	 * @return the whole text, tokens already read included
	 */
	public String getText() {
		return m_text;
	}

	public boolean hasNext() {
		return peek() != null;
	}

	/**
	 * @return the next token without consuming it, or null at the end of the text
	 */
	public Token peek() {
		if (m_next == null) {
			m_next = read();
		}
		return m_next;
	}

	/**
	 * @return the next token, or null at the end of the text
	 */
	public Token next() {
		Token token = peek();
		if (token != null) {
			m_position = token.start + token.text.length();
			m_afterRegexp = REGEXP.equalsIgnoreCase(token.text);
			m_next = null;
		}
		return token;
	}

	/**
	 * Continues tokenizing at the given offset of the text, which may lie inside a token.
	 */
	public void setCharacterPosition(int position) {
		m_position = position;
		m_afterRegexp = false;
		m_next = null;
	}

	private Token read() {
		int start = m_position;
		while (start < m_text.length() && Character.isWhitespace(m_text.charAt(start))) {
			start++;
		}
		if (start >= m_text.length()) {
			return null;
		}
		if (!m_afterRegexp) {
			if (m_text.regionMatches(true, start, REGEXP, 0, REGEXP.length())) {
				return new Token(m_text.substring(start, start + REGEXP.length()), start);
			}
			String operator = operatorAt(start);
			if (operator != null) {
				return new Token(operator, start);
			}
		}
		int end = start;
		while (end < m_text.length() && !Character.isWhitespace(m_text.charAt(end))
				&& (m_afterRegexp || operatorAt(end) == null)) {
			end++;
		}
		return new Token(m_text.substring(start, end), start);
	}

	private String operatorAt(int position) {
		for (String operator : OPERATORS) {
			if (m_text.startsWith(operator, position)) {
				return operator;
			}
		}
		return null;
	}
}

package com.lansatra.mc.ui.fields;

import java.util.regex.Pattern;

/**
 * Matches texts against glob patterns, where {@code *} stands for any run of characters and
 * {@code ?} for one character. The whole text must match.
 */
public final class FilterMatcher {
	/**
	 * Where {@link #autoAddKleene(String, Where)} puts the star.
	 */
	public enum Where {
		BEFORE, AFTER
	}

	private static final FilterMatcher INSTANCE = new FilterMatcher();

	/**
	 * The last glob and its pattern: a filter matches one glob against many rows.
	 */
	private String m_lastGlob;
	private Pattern m_lastPattern;

	private FilterMatcher() {
	}

	public static FilterMatcher getInstance() {
		return INSTANCE;
	}

	/**
	 * @return true if the whole text matches the glob, ignoring case
	 */
	public synchronized boolean matchCaseUnsensitive(String text, String glob) {
		if (!glob.equals(m_lastGlob)) {
			m_lastPattern = Pattern.compile(toRegexp(glob),
					Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
			m_lastGlob = glob;
		}
		return m_lastPattern.matcher(text).matches();
	}

	/**
	 * Adds a star (the Kleene star) at the given end of the expression unless one is there, so
	 * that "abc" with AFTER matches every text that starts with "abc".
	 */
	public static String autoAddKleene(String expression, Where where) {
		if (where == Where.AFTER) {
			return expression.endsWith("*") ? expression : expression + '*'; //$NON-NLS-1$
		}
		return expression.startsWith("*") ? expression : '*' + expression; //$NON-NLS-1$
	}

	private static String toRegexp(String glob) {
		StringBuilder regexp = new StringBuilder();
		int literalStart = 0;
		for (int i = 0; i < glob.length(); i++) {
			char c = glob.charAt(i);
			if (c == '*' || c == '?') {
				if (i > literalStart) {
					regexp.append(Pattern.quote(glob.substring(literalStart, i)));
				}
				regexp.append(c == '*' ? ".*" : "."); //$NON-NLS-1$ //$NON-NLS-2$
				literalStart = i + 1;
			}
		}
		if (glob.length() > literalStart) {
			regexp.append(Pattern.quote(glob.substring(literalStart)));
		}
		return regexp.toString();
	}
}

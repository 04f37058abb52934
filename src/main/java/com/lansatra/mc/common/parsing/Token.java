package com.lansatra.mc.common.parsing;

/**
 * A piece of text read by a {@link Tokenizer}, with its offset in the whole text.
 */
public final class Token {
	public final String text;
	public final int start;

	public Token(String text, int start) {
		this.text = text;
		this.start = start;
	}
}

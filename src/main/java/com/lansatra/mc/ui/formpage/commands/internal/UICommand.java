package com.lansatra.mc.ui.formpage.commands.internal;

import com.lansatra.mc.commands.IExecute;
import com.lansatra.mc.commands.Statement;

import java.io.PrintStream;

abstract class UICommand implements IExecute {
	public static final String IDENTIFIER = "identifier";

	public final boolean execute(final Statement statement, PrintStream out) {
		Object object = ContextLookup.getContext(out);
		final String identifier = statement.getString(IDENTIFIER);
		final boolean[] done = {false};
		// Without an identifier nothing is run.
		if (identifier != null) {
			Traverser.visit(object, new IVisitor() {
				@Override
				public void visit(Object object, String text, String name) {
					// Every control whose name matches, ignoring case, is acted on, not only the
					// first.
					if (identifier.equalsIgnoreCase(name)) {
						execute(object, statement);
						done[0] = true;
					}
				}
			});
		}
		// True when at least one control matched.
		return done[0];
	}

	/**
	 * Executes command when a control with the same identifier has been found
	 */
	protected abstract void execute(Object object, Statement statement);
}

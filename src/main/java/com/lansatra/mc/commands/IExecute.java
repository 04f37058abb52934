package com.lansatra.mc.commands;

import java.io.PrintStream;

/**
 * A command that runs a statement.
 */
public interface IExecute {

	/**
	 * Executes the statement.
	 *
	 * @param statement
	 *            the statement with the command's named values
	 * @param out
	 *            output channel for messages
	 * @return true if the command did its work
	 */
	public boolean execute(Statement statement, PrintStream out);
}

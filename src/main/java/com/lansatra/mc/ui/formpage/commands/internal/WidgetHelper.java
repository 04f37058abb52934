package com.lansatra.mc.ui.formpage.commands.internal;

import com.lansatra.mc.commands.ICommandHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for widget recorder helpers
 */
abstract class WidgetHelper implements ICommandHelper {
	/**
	 * Order does not matter, since a match on any class is enough.
	 */
	private final Class<?>[] WIDGET_CLASSES;

	/**
	 * @param clazzez
	 *            the widget classes supported by this helper
	 */
	protected WidgetHelper(Class<?>... clazzez) {
		this.WIDGET_CLASSES = clazzez;
	}

	public List<String> getParameterSuggestions(String parameterIdentifier) {
		Object object = ContextLookup.getContext(System.out);
		final List<String> list = new ArrayList<String>();

		// Any other parameter gets an empty list.
		if (UICommand.IDENTIFIER.equals(parameterIdentifier)) {
			// delegate to traverser to pick up elements of interest
			Traverser.visit(object, new IVisitor() {
				@Override
				public void visit(Object node, String text, String name) {
					// handle interesting types, e.g. buttons etc
					if (isInstanceOfSupportedType(node)) {
						// The widget name is preferred over its text. Widgets with neither are
						// left out, and repeated names are added again.
						if (name != null) {
							list.add(name);
						} else if (text != null) {
							/*
							 * if the element is not properly named in the
							 * widget hierarchy we try to guess the element name
							 * by looking up the element label
							 */
							list.add(text);
						}
					}
				}
			});
		}
		return list;
	}

	private boolean isInstanceOfSupportedType(Object node) {
		for (Class<?> clazz : WIDGET_CLASSES) {
			// Subclasses of a listed class match as well.
			if (clazz.isInstance(node)) {
				return true;
			}
		}
		return false;
	}

}

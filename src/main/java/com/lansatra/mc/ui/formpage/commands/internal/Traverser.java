package com.lansatra.mc.ui.formpage.commands.internal;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

/**
 * Walks a control tree depth first: each widget, its table or tree columns and tab items, and its
 * children.
 */
public class Traverser {
	/**
	 * The widget data key of a widget's name.
	 */
	public static final String NAME = "name"; //$NON-NLS-1$

	/**
	 * Visits the root and every widget below it. A null root visits nothing.
	 *
	 * @param root
	 *            the widget to start at
	 * @param visitor
	 *            called with each widget, its text and its name
	 */
	public static void visit(Object root, IVisitor visitor) {
		if (!(root instanceof Widget) || ((Widget) root).isDisposed()) {
			return;
		}
		Widget widget = (Widget) root;
		Object name = widget.getData(NAME);
		visitor.visit(widget, getText(widget), name == null ? null : name.toString());
		for (Widget item : getItems(widget)) {
			visit(item, visitor);
		}
		if (widget instanceof Composite) {
			for (Widget child : ((Composite) widget).getChildren()) {
				visit(child, visitor);
			}
		}
	}

	private static Widget[] getItems(Widget widget) {
		if (widget instanceof Table) {
			return ((Table) widget).getColumns();
		}
		if (widget instanceof Tree) {
			return ((Tree) widget).getColumns();
		}
		if (widget instanceof TabFolder) {
			return ((TabFolder) widget).getItems();
		}
		if (widget instanceof CTabFolder) {
			return ((CTabFolder) widget).getItems();
		}
		return new Widget[0];
	}

	private static String getText(Widget widget) {
		if (widget instanceof Item) {
			return ((Item) widget).getText();
		}
		if (widget instanceof Button) {
			return ((Button) widget).getText();
		}
		if (widget instanceof Label) {
			return ((Label) widget).getText();
		}
		if (widget instanceof CLabel) {
			return ((CLabel) widget).getText();
		}
		if (widget instanceof Text) {
			return ((Text) widget).getText();
		}
		if (widget instanceof StyledText) {
			return ((StyledText) widget).getText();
		}
		if (widget instanceof Combo) {
			return ((Combo) widget).getText();
		}
		if (widget instanceof CCombo) {
			return ((CCombo) widget).getText();
		}
		if (widget instanceof Group) {
			return ((Group) widget).getText();
		}
		return null;
	}
}

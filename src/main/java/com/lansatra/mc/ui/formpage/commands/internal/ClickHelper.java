/*
 * Suggests identifiers for the click command by naming only clickable widgets found under the
 * active form page.
 */
package com.lansatra.mc.ui.formpage.commands.internal;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Helper for 'click' command
 */
public final class ClickHelper extends WidgetHelper {

	public ClickHelper() {
		// Any widget that is an instance of one of these classes is offered.
		super(Button.class, TableColumn.class, TreeColumn.class, TabItem.class,
				CTabItem.class, Table.class, Tree.class);
	}

}

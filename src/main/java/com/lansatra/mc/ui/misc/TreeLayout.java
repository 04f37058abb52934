package com.lansatra.mc.ui.misc;

import org.eclipse.jface.viewers.TableLayout;

/**
 * Layout of the columns of a Tree from {@link #addColumnData(org.eclipse.jface.viewers.ColumnLayoutData)}:
 * TableLayout sizes the columns of a Tree as it does those of a Table.
 */
public class TreeLayout extends TableLayout {
}

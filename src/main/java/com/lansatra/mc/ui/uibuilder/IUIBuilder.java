/*
 * Declares a builder for SWT and Eclipse Forms widgets, covering buttons, check boxes, labels,
 * captions, separators, text fields, combos, tables and form text, along with calls that set the
 * container and its layout. Only createComposite, createTable and setCompositeLayout take a parent
 * argument, and setContainer supplies a parent separately, so callers of the remaining create
 * methods pass no parent.
 */
package com.lansatra.mc.ui.uibuilder;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormText;

public interface IUIBuilder {

	Button createButton(String name, String msg);

	Button createCheckBox(String name, boolean defaultValue, String msg);

	Label createLabel(String name, String msg);

	Label createWrapLabel(String name, String msg);

	void createCaption(String name);

	Label createSeparator();

	Text createText(String name, String msg, int style);

	void layout();

	Composite createComposite(Composite parent);

	Table createTable(Composite parent, boolean build);

	void setContainer(Composite parent);

	CCombo createCombo();

	Text createMultiText(String name, String msg);

	FormText createFormText(String name, String msg);

	void setCompositeLayout(Composite parent);

}

package com.lansatra.mc.ui.misc;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A field editor for a preference chosen from a group of radio buttons. Its state is kept in
 * protected fields, and the constructor does not create the control, so subclasses can prepare
 * their own state first, then call {@link #createControl(Composite)}, which builds the radio box
 * through {@link #getRadioBoxControl(Composite)}.
 */
public abstract class SubclassableRadioGroupFieldEditor extends FieldEditor {
	/**
	 * [label, value] per radio button; entries may carry more elements for subclasses.
	 */
	protected String[][] labelsAndValues;
	/**
	 * Number of columns in the radio box.
	 */
	protected int numColumns;
	protected boolean useGroup;
	/**
	 * The value of the selected radio button, or null.
	 */
	protected String value;
	protected Composite radioBox;
	protected Button[] radioButtons;

	/**
	 * Does not create the control: subclasses call createControl(parent) when ready.
	 *
	 * @param useGroup
	 *            true to put the buttons in a group titled with the label, false for a label above
	 *            a plain composite
	 */
	public SubclassableRadioGroupFieldEditor(String name, String labelText, int numColumns, String[][] labelsAndValues,
			Composite parent, boolean useGroup) {
		init(name, labelText);
		this.labelsAndValues = labelsAndValues;
		this.numColumns = numColumns;
		this.useGroup = useGroup;
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		Control control = getLabelControl();
		if (control != null) {
			((GridData) control.getLayoutData()).horizontalSpan = numColumns;
		}
		((GridData) radioBox.getLayoutData()).horizontalSpan = numColumns;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		if (useGroup) {
			Control control = getRadioBoxControl(parent);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = numColumns;
			control.setLayoutData(gd);
		} else {
			Control control = getLabelControl(parent);
			GridData gd = new GridData();
			gd.horizontalSpan = numColumns;
			control.setLayoutData(gd);
			control = getRadioBoxControl(parent);
			gd = new GridData();
			gd.horizontalSpan = numColumns;
			gd.horizontalIndent = HORIZONTAL_GAP;
			control.setLayoutData(gd);
		}
	}

	@Override
	protected void doLoad() {
		updateValue(getPreferenceStore().getString(getPreferenceName()));
	}

	@Override
	protected void doLoadDefault() {
		updateValue(getPreferenceStore().getDefaultString(getPreferenceName()));
	}

	@Override
	protected void doStore() {
		if (value == null) {
			getPreferenceStore().setToDefault(getPreferenceName());
			return;
		}
		getPreferenceStore().setValue(getPreferenceName(), value);
	}

	@Override
	public int getNumberOfControls() {
		return 1;
	}

	/**
	 * Returns the radio box, creating it and its buttons on the first call.
	 */
	public abstract Composite getRadioBoxControl(Composite parent);

	/**
	 * Sets the value and selects its radio button; a value no button has selects the first.
	 */
	protected void updateValue(String selectedValue) {
		value = selectedValue;
		if (radioButtons == null) {
			return;
		}
		boolean found = false;
		for (Button radio : radioButtons) {
			boolean selected = !found && radio.getData().equals(value);
			radio.setSelection(selected);
			found |= selected;
		}
		if (!found && radioButtons.length > 0) {
			radioButtons[0].setSelection(true);
			value = (String) radioButtons[0].getData();
		}
	}

	@Override
	public void setEnabled(boolean enabled, Composite parent) {
		if (!useGroup) {
			super.setEnabled(enabled, parent);
		}
		for (Button radio : radioButtons) {
			radio.setEnabled(enabled);
		}
	}
}

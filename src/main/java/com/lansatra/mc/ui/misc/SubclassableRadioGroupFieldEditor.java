package com.lansatra.mc.ui.misc;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * A field editor for a preference chosen from a group of radio buttons. Its state is kept in
 * protected fields, and the constructor does not create the control, so subclasses can prepare
 * their own state first and then call {@link #createControl(Composite)}.
 */
public class SubclassableRadioGroupFieldEditor extends FieldEditor {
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
	public Composite getRadioBoxControl(Composite parent) {
		if (radioBox == null) {
			Font font = parent.getFont();
			if (useGroup) {
				Group group = new Group(parent, SWT.NONE);
				group.setFont(font);
				String text = getLabelText();
				if (text != null) {
					group.setText(text);
				}
				radioBox = group;
			} else {
				radioBox = new Composite(parent, SWT.NONE);
				radioBox.setFont(font);
			}
			GridLayout layout = new GridLayout();
			layout.horizontalSpacing = HORIZONTAL_GAP;
			layout.numColumns = numColumns;
			if (!useGroup) {
				layout.marginWidth = 0;
				layout.marginHeight = 0;
			}
			radioBox.setLayout(layout);

			radioButtons = new Button[labelsAndValues.length];
			for (int i = 0; i < labelsAndValues.length; i++) {
				Button radio = new Button(radioBox, SWT.RADIO | SWT.LEFT);
				radioButtons[i] = radio;
				radio.setText(labelsAndValues[i][0]);
				radio.setData(labelsAndValues[i][1]);
				radio.setFont(font);
				radio.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent event) {
						String oldValue = value;
						value = (String) event.widget.getData();
						setPresentsDefaultValue(false);
						fireValueChanged(VALUE, oldValue, value);
					}
				});
			}
			radioBox.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent event) {
					radioBox = null;
					radioButtons = null;
				}
			});
		} else {
			checkParent(radioBox, parent);
		}
		return radioBox;
	}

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

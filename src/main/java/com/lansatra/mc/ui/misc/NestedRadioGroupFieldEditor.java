package com.lansatra.mc.ui.misc;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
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
import org.eclipse.swt.widgets.Group;

/**
 * Handles providing nested field editors in the proper way.
 */
public class NestedRadioGroupFieldEditor extends SubclassableRadioGroupFieldEditor {
	/**
	 * Selection listener for one radio button. It disables the nested editor of the previous
	 * selection, enables this button's editor, records the new index, and then fires the VALUE
	 * change.
	 */
	protected class NestedEnableDisabler extends SelectionAdapter {

		private final int index;

		public NestedEnableDisabler(int index) {
			this.index = index;
		}

		@Override
		public void widgetSelected(SelectionEvent event) {
			// Captured before the overwrite so the change event carries both the old and the new
			// value.
			String oldValue = NestedRadioGroupFieldEditor.this.value;
			NestedRadioGroupFieldEditor.this.value = (String) event.widget.getData();
			NestedRadioGroupFieldEditor.this.setPresentsDefaultValue(false);
			// selectedIndex still holds the previous selection here, so this must run before it is
			// updated below.
			if (editors[selectedIndex] != null) {
				editors[selectedIndex].setEnabled(false, NestedRadioGroupFieldEditor.this.radioBox);
			}
			if (editors[index] != null) {
				editors[index].setEnabled(true, NestedRadioGroupFieldEditor.this.radioBox);
			}
			selectedIndex = index;
			NestedRadioGroupFieldEditor.this.fireValueChanged(VALUE, oldValue, NestedRadioGroupFieldEditor.this.value);
		}
	}

	/**
	 * One entry per radio button. An int[] holds default, minimum and maximum; the range is
	 * applied only when it has more than two elements.
	 */
	protected Object[] editorParams; // int[] or null for each entry
	protected FieldEditor[] editors;
	protected int selectedIndex;

	/**
	 * Creates a radio group field editor with support for nested editors.
	 * 
	 * @param name
	 *            The name of the preference this field editor works on. Should contain the actual value (e.g "MySection.MyProperty")
	 * @param labelText
	 *            The label text of the field editor.
	 * @param labelAndValues
	 *            A 2D matrix of [label, value] for each radio button. The order determines the vertical layout of the group.
	 *            If an entry contains more than three elements, the third and fourth are used to create a nested editor.
	 * @param editorParams
	 *            Parameters used for creating the nested editors. An entry for each editor, or null if no editor.
	 *            Valid entry objects are: int[], containing default value, minimum value, and maximum value, in that order.
	 * @param parent
	 *            the parent of the field editor's control
	 */
	public NestedRadioGroupFieldEditor(String name, String labelText, String[][] labelAndValues, Object[] editorParams,
			Composite parent) {
		super(name, labelText, 3, labelAndValues, parent, true);
		this.editorParams = editorParams;
		if (labelAndValues.length != editorParams.length) {
			throw new IllegalArgumentException("The arrays labelAndValues and editorParams must have the same length");
		}
		// Must be allocated before createControl, because getRadioBoxControl writes the nested
		// editors into this array.
		editors = new FieldEditor[editorParams.length];
		createControl(parent);
	}

	/*
	 * (non-Javadoc)
	 * Method declared on RadioGroupFieldEditor.
	 */
	@Override
	public Composite getRadioBoxControl(Composite parent) {
		// Buttons and editors are built only once; later calls just check that the parent matches.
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
				GridLayout layout = new GridLayout();
				layout.horizontalSpacing = HORIZONTAL_GAP;
				layout.numColumns = numColumns;
				radioBox.setLayout(layout);
			} else {
				Composite group = new Composite(parent, SWT.NONE);
				radioBox = group;
				GridLayout layout = new GridLayout();
				layout.marginWidth = 0;
				layout.marginHeight = 0;
				layout.horizontalSpacing = HORIZONTAL_GAP;
				layout.numColumns = numColumns;
				radioBox.setLayout(layout);
				radioBox.setFont(font);
			}

			radioButtons = new Button[labelsAndValues.length];

			for (int i = 0; i < labelsAndValues.length; i++) {
				Button radio = new Button(radioBox, SWT.RADIO | SWT.LEFT);
				radioButtons[i] = radio;
				String[] labelAndValue = labelsAndValues[i];
				String label = labelAndValue[0];
				radio.setText(label);
				radio.setData(labelAndValue[1]);
				radio.setFont(font);
				GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
				// A nested editor needs more than three elements in the entry, and its third and
				// fourth elements go to IntFieldEditor. If editorParams[i] is not an int[], no
				// editor is made, but the radio still spans a single column.
				if (labelAndValue.length > 3) {
					// Nested editor
					if (editorParams[i] instanceof int[]) {
						int[] params = (int[]) editorParams[i];
						IntFieldEditor editor = new IntFieldEditor(labelAndValue[2], labelAndValue[3], radioBox,
								params[0]);
						if (params.length > 2) {
							editor.setValidRange(params[1], params[2]);
						}
						// Starts disabled; updateValue and the selection listener enable only the
						// selected one.
						editor.setEnabled(false, radioBox);
						// The radio takes one column and the editor gets the rest, e.g. 2 of 3
						// columns.
						editor.adjustForNumColumns(numColumns - 1);
						editors[i] = editor;
					}
					gridData.horizontalSpan = 1;
				} else {
					gridData.horizontalSpan = numColumns;
				}
				radio.setLayoutData(gridData);

				radio.addSelectionListener(new NestedEnableDisabler(i));

			}
			// Clearing these lets the next call rebuild the buttons. editors is not cleared here.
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

		// Runs on both paths, so this layout replaces the one set in the branches above.
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = HORIZONTAL_GAP;
		layout.numColumns = numColumns;
		radioBox.setLayout(layout);
		return radioBox;
	}

	/**
	 * Sets the new value and enables only the nested editor of the selected radio button.
	 * 
	 * @param newValue
	 *            The new value string.
	 */
	@Override
	protected void updateValue(String newValue) {
		super.updateValue(newValue);
		// Null before the control is built and after disposal.
		if (radioButtons == null) {
			return;
		}
		for (int i = 0; i < editors.length; i++) {
			if (editors[i] != null) {
				// If no button is selected, selectedIndex keeps its previous value.
				boolean selected = radioButtons[i].getSelection();
				editors[i].setEnabled(selected, radioBox);
				if (selected) {
					selectedIndex = i;
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	@Override
	public void setEnabled(boolean enabled, Composite parent) {
		super.setEnabled(enabled, parent);
		for (int i = 0; i < editors.length; i++) {
			if (editors[i] != null) {
				// Even when the whole group is enabled, only the selected nested editor is
				// enabled.
				editors[i].setEnabled(enabled && i == selectedIndex, radioBox);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	@Override
	protected void doLoad() {
		super.doLoad();
		// Nested editors keep their own preferences, so each load, default and store is forwarded
		// to them.
		for (FieldEditor editor : editors) {
			if (editor != null) {
				editor.load();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	@Override
	protected void doLoadDefault() {
		super.doLoadDefault();
		for (FieldEditor editor : editors) {
			if (editor != null) {
				editor.loadDefault();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	@Override
	protected void doStore() {
		super.doStore();
		for (FieldEditor editor : editors) {
			if (editor != null) {
				editor.store();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	@Override
	public void setPage(DialogPage dialogPage) {
		super.setPage(dialogPage);
		// Page, listener and store are forwarded so the nested editors use the same ones as the
		// group.
		for (FieldEditor editor : editors) {
			if (editor != null) {
				editor.setPage(dialogPage);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	@Override
	public void setPropertyChangeListener(
			IPropertyChangeListener listener) {
		super.setPropertyChangeListener(listener);
		for (FieldEditor editor : editors) {
			if (editor != null) {
				editor.setPropertyChangeListener(listener);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	@Override
	public void setPreferenceStore(IPreferenceStore preferenceStore) {
		super.setPreferenceStore(preferenceStore);
		for (FieldEditor editor : editors) {
			if (editor != null) {
				editor.setPreferenceStore(preferenceStore);
			}
		}
	}
}

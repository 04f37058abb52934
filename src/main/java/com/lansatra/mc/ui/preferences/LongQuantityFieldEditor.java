/*
 * Edits a long preference as a typed quantity in a text field. The stored number is read as a
 * count of storageUnit, shown in interactive format, and parsed back on store. checkState parses
 * the text and checks it against an optional range, showing the conversion error when it fails.
 * Call setValidRange before validation for bounds to apply; either bound may be null to leave that
 * side open.
 */
package com.lansatra.mc.ui.preferences;

import com.lansatra.mc.common.unit.IQuantity;
import com.lansatra.mc.common.unit.IUnit;
import com.lansatra.mc.common.unit.KindOfQuantity;
import com.lansatra.mc.common.unit.QuantityConversionException;
import com.lansatra.mc.ui.misc.QuantityKindProposal;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class LongQuantityFieldEditor<Q extends IQuantity> extends StringFieldEditor {
	private KindOfQuantity<Q> type;
	private IUnit<Q> storageUnit;
	private Q min;
	private Q max;
	/**
	 * @param name
	 * @param labelText
	 * @param parent
	 */
	public LongQuantityFieldEditor(String name, String labelText, Composite parent, KindOfQuantity<Q> type, IUnit<Q> storageUnit) {
		this.type = type;
		this.storageUnit = storageUnit;
		init(name, labelText);
		createControl(parent);
		// Proposals go on the text control, which exists only after createControl has run.
		QuantityKindProposal.install(getTextControl(), type);
	}
	
	public void setValidRange(Q min, Q max) {
		this.min = min;
		this.max = max;
	}

	protected boolean checkState()
    {

        Text text = getTextControl();
        if (text == null) {
			return false;
		}

        String quantityString = text.getText();

        Q quantity;
		try {
			quantity = type.parseInteractive(quantityString);
			// A compareTo result above zero means the input is below min; for example, min 10 ms
			// and input 5 ms throws tooLow.
			if (min != null && min.compareTo(quantity) > 0) {
				throw QuantityConversionException.tooLow(quantity, min);
			}
			if (max != null && max.compareTo(quantity) < 0) {
				throw QuantityConversionException.tooHigh(quantity, max);
			}
			clearErrorMessage();
			return true;
		} catch (QuantityConversionException e) {
			showErrorMessage(e.getLocalizedMessage());
			return false;
		}
    }

	protected void doLoad() {
		Text text = getTextControl();
        if (text != null) {
        	// oldValue keeps the formatted text so that later change events compare against what
        	// was loaded.
        	Q value = storageUnit.quantity(getPreferenceStore().getLong(getPreferenceName()));
            text.setText(value.interactiveFormat());
            oldValue = value.interactiveFormat();
        }
        valueChanged();
	}

	protected void doLoadDefault() {
		Text text = getTextControl();
        if (text != null) {
        	Q value = storageUnit.quantity(getPreferenceStore().getDefaultLong(getPreferenceName()));
        	text.setText(value.interactiveFormat());
        }
        valueChanged();	
	}

	protected void doStore() {
        Text text = getTextControl();
        try {
			if (text != null) {
				Q value = type.parseInteractive(text.getText());
		        // The parsed quantity is converted into storageUnit before being stored as a long;
		        // unparsable text returns early and leaves the stored value as it was.
		        getPreferenceStore().setValue(getPreferenceName(), value.in(storageUnit).longValue());
			}
		} catch (QuantityConversionException e) {
			return;
		}
	}
}

/*
 * Builds a display Field for a unit descriptor by testing the display unit's content type in a
 * fixed order and picking the matching field class. makeIdentifiable then stores the identifier on
 * that field. Numeric kinds also pass through timeBase, which copies the descriptor's derivative
 * into setTimeBased. Display units that are FixedUnitFormatters get a FixedUnitField carrying the
 * formatter's multiplier and unit name. The indexed variant only builds a suffixed identifier and
 * delegates.
 */
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.unit.ContentType;
import com.lansatra.mc.common.unit.DisplayUnit;
import com.lansatra.mc.common.unit.FixedUnitFormatter;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.common.unit.UnitLookup;

public final class FieldFactory {
	/**
	 * Only NumberField and its subclasses take the time-based setting. The same field is returned
	 * so the call can wrap a constructor inside a return expression.
	 */
	private static Field timeBase(UnitDescriptor descriptor, NumberField field) {
		field.setTimeBased(descriptor.getDerivative());
		return field;
	}

	/**
	 * Generic so callers keep the concrete type; createFixedNumberField relies on this to call
	 * FixedUnitField setters afterwards. The identifier is written straight into the public
	 * IDENTIFIER field.
	 */
	static <T extends Field> T makeIdentifiable(T field, String identifier) {
		field.IDENTIFIER = identifier;
		return field;
	}

	public static Field createFromDisplayUnitWithIndexIdentifier(UnitDescriptor unitDescriptor, String identifier,
			int index) {
		// For example, identifier "cpu" and index 2 give "cpu.2", and 2 is also passed on as the
		// field's own index.
		return createFromDisplayUnit(unitDescriptor, identifier + "." + index, index); //$NON-NLS-1$
	}

	public static Field createFromDisplayUnit(UnitDescriptor unitDescriptor, String identifier, int index) {
		DisplayUnit<?> displayUnit = unitDescriptor.getDisplayUnit();
		String displayIdentifier = displayUnit.getIdentifier();
		ContentType<?> contentType = displayUnit.getContentType();

		// Branch order matters: the five non-numeric content types are checked first, then any
		// FixedUnitFormatter display unit wins over its content type. So a memory unit with a
		// fixed formatter becomes a FixedUnitField rather than a ByteField.
		if (contentType.equals(UnitLookup.FLAG)) {
			return makeIdentifiable(new BooleanField(index), identifier);
		} else if (contentType.equals(UnitLookup.CLASS)) {
			return makeIdentifiable(new ClassField(index), identifier);
		} else if (contentType.equals(UnitLookup.METHOD)) {
			return makeIdentifiable(new MethodField(index), identifier);
		} else if (contentType.equals(UnitLookup.THREAD)) {
			return makeIdentifiable(new ThreadField(index), identifier);
		} else if (contentType.equals(UnitLookup.PLAIN_TEXT)) {
			return makeIdentifiable(new StringField(index), identifier);
		} else if (displayUnit instanceof FixedUnitFormatter) {
			return timeBase(unitDescriptor, createFixedNumberField((FixedUnitFormatter) displayUnit, identifier, index));
		} else if (contentType.equals(UnitLookup.MEMORY)) {
			return timeBase(unitDescriptor, makeIdentifiable(new ByteField(index), identifier));
		} else if (contentType.equals(UnitLookup.PERCENTAGE)) {
			// Precision is chosen from the display unit's identifier string. Any other identifier,
			// including null, gets two fraction digits.
			if ("accuracy0digits".equals(displayIdentifier)) { //$NON-NLS-1$
				return makeIdentifiable(new PercentageField(index, 0), identifier);
			} else if ("accuracy1digit".equals(displayIdentifier)) { //$NON-NLS-1$
				return makeIdentifiable(new PercentageField(index, 1), identifier);
			} else if ("accuracy3digits".equals(displayIdentifier)) { //$NON-NLS-1$
				return makeIdentifiable(new PercentageField(index, 3), identifier);
			} else {
				return makeIdentifiable(new PercentageField(index, 2), identifier);
			}
		} else if (contentType.equals(UnitLookup.TIMESTAMP)) {
			return makeIdentifiable(new NanosTimeStampField(index), identifier);
		} else if (contentType.equals(UnitLookup.TIMESPAN)) {
			return makeIdentifiable(new NanosTimeSpanField(index), identifier);
		} else if (contentType.equals(UnitLookup.ADDRESS)) {
			return makeIdentifiable(new HexField(index), identifier);
		} else if (contentType.equals(UnitLookup.COUNT) || contentType.equals(UnitLookup.INDEX)) {
			// COUNT and INDEX content share CountField.
			return makeIdentifiable(timeBase(unitDescriptor, new CountField(index)), identifier);
		} else if (contentType.equals(UnitLookup.IDENTIFIER)) {
			return makeIdentifiable(timeBase(unitDescriptor, new IdentifierField(index)), identifier);
		} else if (contentType.equals(UnitLookup.NUMBER)) {
			return makeIdentifiable(timeBase(unitDescriptor, new NumberField(index)), identifier);
		} else {
			return makeIdentifiable(new Field(index), identifier);
		}
	}

	/**
	 * Returns the field typed as NumberField so timeBase can take it. setConversionFactor also
	 * clears the field's cached factor.
	 */
	private static NumberField createFixedNumberField(FixedUnitFormatter displayUnit, String identifier, int index) {
		FixedUnitField field = makeIdentifiable(new FixedUnitField(index), identifier);
		field.setConversionFactor(displayUnit.getUnitMultiplier());
		field.setUnit(displayUnit.getUnitName());
		return field;
	}
}

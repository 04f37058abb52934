package com.lansatra.mc.common.unit;

/**
 * Thrown when text is no quantity of the expected kind, or a quantity is out of its range.
 */
public class QuantityConversionException extends Exception {
	private static final long serialVersionUID = 1L;

	private QuantityConversionException(String message) {
		super(message);
	}

	public static QuantityConversionException tooLow(IQuantity value, IQuantity min) {
		return new QuantityConversionException(String.format("%s is less than the minimum %s", //$NON-NLS-1$
				value.interactiveFormat(), min.interactiveFormat()));
	}

	public static QuantityConversionException tooHigh(IQuantity value, IQuantity max) {
		return new QuantityConversionException(String.format("%s is more than the maximum %s", //$NON-NLS-1$
				value.interactiveFormat(), max.interactiveFormat()));
	}

	public static QuantityConversionException unparsable(String text, String units) {
		return new QuantityConversionException(String.format("'%s' is not a number followed by one of the units %s", //$NON-NLS-1$
				text, units));
	}
}

/*
 * Renders numbers in normalized scientific notation, as the coefficient, then "×10E", then the
 * exponent, for both cell text and tooltips. calculateExponential finds the exponent, and
 * calculateRoundedExponential raises it by one when the coefficient would round up to ten.
 * formatCoefficient then divides by that power of ten and prints the coefficient with exactly the
 * stored precision.
 */
package com.lansatra.mc.ui.model.fields;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 *This field displays the input value in the form of n×10E e
 *where 1≤ |n| < 10. 
 *Zero and infinite values are shown with the exponent 0.
 */

public class NormalizedScientificNotationField extends NumberField {
	
	/**
	 * The default-locale format is reused by every call; formatCoefficient resets its minimum and
	 * maximum fraction digits before each use.
	 */
	private final NumberFormat format;
	public NormalizedScientificNotationField(int index, int minimumFractionalDigits){
		super(index);
		format = NumberFormat.getNumberInstance();
		// Stored as the "precision" property, which getPrecision reads back, using 2 when the
		// property is absent.
		setInteger("precision", minimumFractionalDigits); //$NON-NLS-1$
	}

	protected int getPrecision(){
		return getInteger("precision", 2); //$NON-NLS-1$
	}
	
	@Override
	public String  formatObject(Object object) {
		if (object instanceof Number) {
			double value = ((Number) object).doubleValue();
			int base10Exponential = calculateRoundedExponential(value);

			StringBuilder builder = new StringBuilder();


			builder.append(formatCoefficient(value, base10Exponential, getPrecision()));
			builder.append("×10E"); //$NON-NLS-1$
			builder.append(base10Exponential);
			return builder.toString();
		}

		return super.formatObject(object);
	}

	@Override
	public String  getTooltip(Object object) {
		if (object instanceof Number) {
			double value = ((Number) object).doubleValue();
			int base10Exponential = calculateRoundedExponential(value);

			StringBuilder builder = new StringBuilder();
			
			builder.append(formatCoefficient(value, base10Exponential, getPrecision())); 
			builder.append("×10E"); //$NON-NLS-1$
			
			builder.append(base10Exponential);
			return builder.toString();
		}

		return super.getTooltip(object);
	}

	/**
	 * The exponent once the coefficient is rounded to the precision, so that 99999 gives 5 and
	 * shows as 1.00×10E5 rather than 10.00×10E4.
	 */
	private int calculateRoundedExponential(double d) {
		int exponential = calculateExponential(d);
		// Infinity and NaN both get exponent 0 from calculateExponential and cannot become a
		// BigDecimal, so they skip the rounding check.
		if (Double.isInfinite(d) || Double.isNaN(d)) {
			return exponential;
		}
		// Scales to the same precision that formatCoefficient prints, so both agree on when a
		// coefficient reaches ten; the comparison uses the magnitude, so negative values behave
		// the same.
		BigDecimal coefficient = new BigDecimal(d / Math.pow(10.0, exponential)).setScale(getPrecision(), RoundingMode.HALF_EVEN);
		return coefficient.abs().compareTo(BigDecimal.TEN) >= 0 ? exponential + 1 : exponential;
	}

	private String formatCoefficient(double d, int exponential, int decimals) {
		format.setMinimumFractionDigits(decimals);
		format.setMaximumFractionDigits(decimals);
		double coefficient = d / Math.pow(10.0, exponential);
		return format.format(coefficient);
	}

	
	/**
	 * Recurses on i / 10, so digits come out most significant first, each from
	 * formatSuperscriptCharacter; a negative value gets one leading sign character, and 0 yields
	 * an empty string.
	 */
	public static String formatExponential2(int i) {
		if (i < 0) {
			StringBuilder builder = new StringBuilder();
			builder.append('\u207b');
			builder.append(formatExponential2(-i));
			return builder.toString();
		} else if (i > 0) {
			StringBuilder builder = new StringBuilder(formatExponential2(i / 10));
			builder.append(formatSuperscriptCharacter(i % 10));
			return builder.toString();
		} else {
			// i == 0 returns empty string
			return ""; //$NON-NLS-1$
		}
	}

	private static String formatSuperscriptCharacter(int i) {
		if (i == 0) {
			return "\u2070"; //$NON-NLS-1$
		} else if (i == 1) {
			return "\u00B9"; //$NON-NLS-1$
		} else if (i == 2) {
			return "\u00B2"; //$NON-NLS-1$
		} else if (i == 3) {
			return "\u00B3"; //$NON-NLS-1$
		} else if (i == 4) {
			return "\u2074"; //$NON-NLS-1$
		} else if (i == 5) {
			return "\u2075"; //$NON-NLS-1$
		} else if (i == 6) {
			return "\u2076"; //$NON-NLS-1$
		} else if (i == 7) {
			return "\u2077"; //$NON-NLS-1$
		} else if (i == 8) {
			return "\u2078"; //$NON-NLS-1$
		} else if (i == 9) {
			return "\u2079"; //$NON-NLS-1$
		} else {
			// Only digits 0 to 9 are accepted; formatExponential2 passes i % 10 of a non-negative
			// value.
			throw new IllegalArgumentException("Out of range" + i); //$NON-NLS-1$
		}
	}

	public static int calculateExponential(double d) {
		if (d == Double.NEGATIVE_INFINITY || d == Double.POSITIVE_INFINITY) {
			return 0;
		}
		// Works on the magnitude, so the sign of d is ignored. For example, 0.25 becomes 2.5 after
		// one multiply, giving -1, and 250 becomes 25 and then 2.5, giving 2.
		return d == 0 ? 0 : (Math.abs(d) < 1) ? calculateNegativeExponent(Math.abs(d)) : calculatePositiveExponent(Math.abs(d));
	}

	private static int calculatePositiveExponent(double d) {
		return d >= 10 ? calculatePositiveExponent(d / 10) + 1 : 0;
	}

	private static int calculateNegativeExponent(double d) {
		return d < 1 ? calculateNegativeExponent(d * 10) - 1 : 0;
	}

	
}

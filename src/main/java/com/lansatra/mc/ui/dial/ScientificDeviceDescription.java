package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.model.fields.NormalizedScientificNotationField;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * An implementation of an {@link IDeviceDescription} that uses Scientific Notation to display values.
 * This is primarily a class to provide simple descriptions of how the field
 * should behave.
 * 
 * 
 */
public class ScientificDeviceDescription implements IDeviceDescription {
	public static final String SCIENTIFIC_NOTATION = "scientific.notation"; //$NON-NLS-1$

	/**
	 * Regardless of the range the same image is used.
	 */
	public ImageDescription getImageDescription(double minimum, double maximum) {
		return ImageDescription.createStandardConfiguration(UIPlugin.getDefault().getImage("dial_1_to_10.png")); //$NON-NLS-1$
	}

	/**
	 * Calculates the Scientific Notation form text based on the maximum value in use to ensure
	 * that large values shifts based on the exponent become evident.
	 */
	public String getText(double minimum, double maximum) {
		int exp = NormalizedScientificNotationField.calculateExponential(maximum);
		if (exp == 0) {
			return ""; //$NON-NLS-1$
		}
		return "×10E" + exp; //$NON-NLS-1$
	}

	private int getExponent(double maximum) {
		int n = -15;
		while (Math.pow(10, n) <= Math.abs(maximum)) {
			n++;
		}
		return n;
	}

	/**
	 * The normalization factor is the smallest power of ten, starting at 1E-15, that is above the
	 * magnitude of the maximum value, so the maximum reads below 10 on the scale of getText.
	 */
	public double getNormalizationFactor(double minimum, double maximum) {
		return Math.pow(10, getExponent(maximum));
	}

	/**
	 * Returns the size of the Scientific Notation image.
	 */
	public Point getSize() {
		Image image = UIPlugin.getDefault().getImage("dial_1_to_10.png"); //$NON-NLS-1$
		return new Point(image.getBounds().width, image.getBounds().height);
	}

	public String getDisplayName() {
		return Messages.ScientificDeviceDescription_SCIENTIFIC_NOTATION_TEXT;
	}

	public String getIdentifier() {
		return SCIENTIFIC_NOTATION;
	}
}

/*
 * Selects the first ShiftStep, in array order, whose closed range from start to end contains the
 * maximum, and builds the image, text and normalization factor from it; the minimum is never
 * consulted. With no matching step, the three methods return null, an empty string and
 * NOT_VALID_RANGE.
 */
package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.UIPlugin;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * A device description based on a number of different {@link ShiftStep}s.
 */
public class ShiftingDeviceDescription implements IDeviceDescription {
	private final ShiftStep[] m_shifts;
	private final String m_displayName;
	private final String m_identifier;
	private final boolean m_mirrorNegative;
	
	public ShiftingDeviceDescription(ShiftStep[] shifts, String displayName, String identifier, boolean mirrorNegative) {
		m_shifts = shifts;
		m_displayName = displayName;
		m_identifier = identifier;
		m_mirrorNegative = mirrorNegative;
	}
	
	private ShiftStep getShift(double maximum) {
		if (maximum < 0 && m_mirrorNegative) {
			for (int n = 0; n < m_shifts.length; n++) {
				// Negative maxima are matched against the mirrored range: a step from 1 to 10
				// accepts -5, since -10 <= -5 <= -1.
				if(-m_shifts[n].getEnd() <= maximum && maximum <= -m_shifts[n].getStart()) {
					return m_shifts[n];
				}
			}
			return null;
		}
		for (ShiftStep shift : m_shifts) {
			if (shift.getStart() <= maximum && maximum <= shift.getEnd()) {
				return shift;
			}
		}
		return null;
	}
	
	
	public ImageDescription getImageDescription(double minimum, double maximum) {
		ShiftStep shift = getShift(maximum);
		// A null result here is what makes MultiRangeDeviceDescription move on to its backup
		// descriptions.
		if (shift == null) {
			return null;
		}
		return ImageDescription.createStandardConfiguration(shift.getImage());
	}

	public String getText(double minimum, double maximum) {
		ShiftStep s = getShift(maximum);
		return s == null ? "" : s.getDialText(); //$NON-NLS-1$
	}

	public double getNormalizationFactor(double minimum, double maximum) {
		ShiftStep s = getShift(maximum);
		return s == null ? IDeviceDescription.NOT_VALID_RANGE : s.getNormalizationFactor();
	}

	public Point getSize() {
		// The size comes from one fixed image, not from any step's image.
		Image image = UIPlugin.getDefault().getImage("dial_1_to_10.png"); //$NON-NLS-1$
		return new Point(image.getBounds().width, image.getBounds().height);
	}

	public String getDisplayName() {
		return m_displayName;
	}

	public String getIdentifier() {
		return m_identifier;
	}
}

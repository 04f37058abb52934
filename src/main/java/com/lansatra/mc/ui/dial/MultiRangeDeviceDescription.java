package com.lansatra.mc.ui.dial;

import org.eclipse.swt.graphics.Point;

/**
 * Composite device description that presents a number of different {@link IDeviceDescription}s as a single
 * unit. The primary description is used if it is valid, otherwise the first valid backup description is
 * used to generate an image and text.
 * 
 * 
 */
public class MultiRangeDeviceDescription implements IDeviceDescription {

	private final IDeviceDescription[] m_descriptions;

	private final IDeviceDescription m_primary;

	/**
	 * Construct a device description using a primary description with multiple backup
	 * descriptions. 
	 * 
	 * @param primary the primary description
	 * @param backups any backup values
	 */
	public MultiRangeDeviceDescription(IDeviceDescription primary, IDeviceDescription... backups) {
		m_descriptions = backups;
		m_primary = primary;
	}
	
	/**
	 * Locates the first valid {@link IDeviceDescription} if any is valid, otherwise
	 * returns the primary description.
	 * 
	 * @param minimum the minimum value in use
	 * @param maximum the maximum value in use
	 * @return an {@link IDeviceDescription} which {@link IDeviceDescription#getImageDescription(double, double)} returns a valid 
	 * description if any is valid, else the primary description
	 */
	public IDeviceDescription getFirstValidDevice(double minimum, double maximum) {
		if (m_primary.getImageDescription(minimum, maximum) == null) {
			for (IDeviceDescription description : m_descriptions) {
				if (description.getImageDescription(minimum, maximum) != null) {
					return description;
				}
			}
		}
		return m_primary;
	}

	/**
	 * Retrieves the first valid {@link IDeviceDescription} and generates an image description from that.
	 */
	public ImageDescription getImageDescription(double minimum, double maximum) {
		return getFirstValidDevice(minimum, maximum).getImageDescription(minimum, maximum);
	}

	/**
	 * Retrieves the first valid {@link IDeviceDescription} and generates a normalization factor
	 * from that.
	 */
	public double getNormalizationFactor(double minimum, double maximum) {
		return getFirstValidDevice(minimum, maximum).getNormalizationFactor(minimum, maximum);
	}

	/**
	 * Retrieves the first valid {@link IDeviceDescription} and generates a text from that.
	 */
	public String getText(double minimum, double maximum) {
		return getFirstValidDevice(minimum, maximum).getText(minimum, maximum);
	}

	/**
	 * Size of composite is size of primary description.
	 */
	public Point getSize() {
		return m_primary.getSize();
	}

	/**
	 * Display name of composite is display name of primary {@link IDeviceDescription}.
	 */
	public String getDisplayName() {
		return m_primary.getDisplayName();
	}
	
	/**
	 * Identifier of composite is identifier of primary {@link IDeviceDescription}.
	 */
	public String getIdentifier() {
		return m_primary.getIdentifier();
	}
}

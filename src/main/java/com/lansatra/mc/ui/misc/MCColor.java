package com.lansatra.mc.ui.misc;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.common.xml.XmlEnabled;
import com.lansatra.mc.common.xml.XmlToolkit;

import java.awt.Color;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.Element;

/**
 * Wrapper for java.awt.Color, providing some conversions to SWT for convenience
 * and also providing {@link XmlEnabled} and setting support for persisting the values.
 */
public class MCColor implements XmlEnabled {
	public static final String XML_TAG = "color"; //$NON-NLS-1$
	public static final String COLOR_COMPONENT_RED = "red"; //$NON-NLS-1$
	public static final String COLOR_COMPONENT_GREEN = "green"; //$NON-NLS-1$
	public static final String COLOR_COMPONENT_BLUE = "blue"; //$NON-NLS-1$
	public static final String COLOR_COMPONENT_ALPHA = "alpha"; //$NON-NLS-1$
	
	/**
	 * m_settings holds the persisted components. m_color is a cache that initialize() rebuilds
	 * from them when it is null.
	 */
	private final Setting m_settings = new Setting(XML_TAG);
	private Color m_color;

    static {
        // Runs once when the class loads, so PersistenceToolkit can reach the private settings of
        // any instance.
        PersistenceToolkit.registerFetcher(MCColor.class, new ISettingFetcher<MCColor>() {
            public Setting getSetting(MCColor obj) {
                return obj.m_settings;
            }
        });
    }
	

	
	/**
	 * Only the settings are filled here, with opaque black; m_color stays null until the first
	 * getter builds it.
	 */
	public MCColor() {
		m_settings.setChildObject(COLOR_COMPONENT_RED, 0);
		m_settings.setChildObject(COLOR_COMPONENT_GREEN, 0);
		m_settings.setChildObject(COLOR_COMPONENT_BLUE, 0);
		m_settings.setChildObject(COLOR_COMPONENT_ALPHA, 255);
	}
	
	/**
	 * Constructs an opaque color.
	 * @param r The red
	 * @param g The green
	 * @param b The blue
	 */
	public MCColor(int r, int g, int b) {
		setColor(r,g,b,255);
	}	
	
	/**
	 * Constructs a color with alpha.
	 * @param r The red component, expressed in the [0..255] range
	 * @param g The green component, expressed in the [0..255] range
	 * @param b The blue component, expressed in the [0..255] range
	 * @param a The alpha component, expressed in the [0..255] range
	 */
	public MCColor(int r, int g, int b, int a) {
		setColor(r,g,b,a);
	}

	
	/**
	 * Constructs a color from an AWT color
	 * @param col The AWT color
	 */
	public MCColor(Color col) {
		setColor(col.getRed(), col.getGreen(), col.getBlue(), col.getAlpha());
	}

	/**
	 * Creates a copy of this
	 * @return A copy of this
	 */
	public MCColor create() {
		// initialize() ensures m_color is set before it is copied. The copy gets its own Setting.
		initialize();
		return new MCColor(m_color);
	}

	/**
	 * Constructs an opaque color from an SWT RGB.
	 * @param rgb The color given by RGB
	 */
	public MCColor(RGB rgb) {
		this(rgb.red, rgb.green, rgb.blue);
	}
	
	
	/**
	 * Sets the red, green and blue components from an SWT RGB, keeping the alpha.
	 * @param rgb The color given by RGB
	 */
	public void setRGB(RGB rgb) {
		// Alpha is kept; only red, green and blue are replaced.
		setColor(rgb.red, rgb.green, rgb.blue, getAlpha());
	}
	
	public org.eclipse.swt.graphics.Color createSWTColor(Device device) {
		// Alpha is dropped. The returned SWT Color is a new resource owned by the caller.
		return new org.eclipse.swt.graphics.Color(device, getRed(), getGreen(), getBlue());
	}

	
	/**
	 * Returns the color
	 * @return AWT Color
	 */
	public Color getAWTColor() {
		initialize();
		return m_color;		
	}
	

	/**
	 * 
	 * @return The red, in the [0.. 255] range.
	 */
	public int getRed() {
		initialize();
		return m_color.getRed();		
	}
	
	/**
	 * 
	 * @return The green, in the [0.. 255] range.
	 */
	public int getGreen() {
		initialize();
		return m_color.getGreen();
	}
	
	/**
	 * 
	 * @return The alpha, in the [0.. 255] range.
	 */
	public int getAlpha() {
		initialize();
		return m_color.getAlpha();
	}
	
	/**
	 * 
	 * @return The blue, in the [0.. 255] range.
	 */
	public int getBlue() {
		initialize();
		return m_color.getBlue();		
	}
	
	/**
	 * Sets the red.
	 * @param red
	 */
	public void setRed(int red) {
		// Every single-component setter rewrites all four settings and replaces m_color.
		setColor(red, getGreen(), getBlue(), getAlpha());
	}
	
	/**
	 * Sets the green.
	 * @param green
	 */
	public void setGreen(int green) {
		setColor(getRed(), green, getBlue(), getAlpha());
	}
	
	/**
	 * Sets the blue.
	 * @param blue
	 */
	public void setBlue(int blue) {
		setColor(getRed(), getGreen(), blue, getAlpha());
	}
	
	/**
	 * Sets the alpha.
	 * @param a
	 */
	public void setAlpha(int a) {
		setColor(getRed(), getGreen(), getBlue(), a);
	}
	
	public String toString() {
		// The identity hash tells apart instances with equal components.
		return "RGBA = {" + getRed() + ", " + getGreen() + ", " + getBlue() + ", " + getAlpha() + "} " + System.identityHashCode(this);
	}

	/**
	 * Returns the Red, Green, Blue components of this color object in SWT's 8bit representation
	 * @return RGB from SWT.
	 */
	public RGB getRGBColor() {
		initialize();
		return new RGB(getRed(),getGreen(), getBlue());		
	}

	/**
	 * To export the given color to XML
	 * @param parentNode The parent node to use as parent for the component.
	 */
	public void exportToXml(Element parentNode) {
		Element colorNode = XmlToolkit.createElement(parentNode, getComponentTag());
		XmlToolkit.setSetting(colorNode, COLOR_COMPONENT_RED, Integer.toString(getRed()));
		XmlToolkit.setSetting(colorNode, COLOR_COMPONENT_GREEN, Integer.toString(getGreen()));
		XmlToolkit.setSetting(colorNode, COLOR_COMPONENT_BLUE, Integer.toString(getBlue()));
		XmlToolkit.setSetting(colorNode, COLOR_COMPONENT_ALPHA, Integer.toString(getAlpha()));
	}
	
	public String getComponentTag() {
	    return XML_TAG;
	}


	public void initializeFromXml(Element element) throws Exception{
		// Colour components absent from the element read as 0, an absent alpha as 255.
		setColor(XmlToolkit.getSetting(element, COLOR_COMPONENT_RED, 0),
				 XmlToolkit.getSetting(element, COLOR_COMPONENT_GREEN, 0),
				 XmlToolkit.getSetting(element, COLOR_COMPONENT_BLUE, 0),
				 XmlToolkit.getSetting(element, COLOR_COMPONENT_ALPHA, 255));
	}


	private void initialize() {
		if (m_color == null) {						
			Integer red = (Integer)m_settings.getChildObject(COLOR_COMPONENT_RED, Integer.class);
	        Integer green = (Integer)m_settings.getChildObject(COLOR_COMPONENT_GREEN, Integer.class);
	        Integer blue = (Integer)m_settings.getChildObject(COLOR_COMPONENT_BLUE, Integer.class);
	        Integer alpha = (Integer)m_settings.getChildObject(COLOR_COMPONENT_ALPHA, Integer.class);
	        
			setColor(red, green, blue, alpha);
		}		
	}


	/**
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	private void setColor(int r, int g, int b, int a) {
	    m_settings.setChildObject(COLOR_COMPONENT_RED, r);
	    m_settings.setChildObject(COLOR_COMPONENT_GREEN, g);
	    m_settings.setChildObject(COLOR_COMPONENT_BLUE, b);
		m_settings.setChildObject(COLOR_COMPONENT_ALPHA, a);
		// Settings are written before the AWT Color is built. A component outside 0..255 makes the
		// constructor throw IllegalArgumentException, leaving the new settings with the old
		// m_color.
		m_color = new Color(r,g,b,a);
	}
	
	public static MCColor createFromInternetColorString(String color) {
		// Returns null for null, empty, or text Color.decode cannot parse. "#FF8000" gives
		// (255,128,0), opaque.
		if (color != null && color.length() > 0)
			try {
				return new MCColor(Color.decode(color));
			} catch (Exception e) { /* fall back to null */}
		return null;
	}
	
}

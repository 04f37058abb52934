package com.lansatra.mc.ui.misc;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Provides colors and small colored square icons for
 * registered items. Text is not supported.
 */
public class ColorProvider implements IColorProvider,
							   		  IBaseLabelProvider 
{
	/** Side size of quadratic colored icons. */
	protected final int m_size;
	/** Should contain items colored images, and identifier
	 *  as key. */
	protected final Map<Object, Image> m_images = new HashMap<Object, Image>();
	/** Should contain items colors, and identifier as key. */
	protected final Map<Object, Color> m_colors = new HashMap<Object, Color>();
	/** Display MC runs on. */
	protected final Display m_display;
	/** Width of outline rectangle. */
	protected final int m_outlineWidth;
	/**
	 * Resources set aside for later disposal. When non-null, they are disposed and dropped on the
	 * next getImage or dispose.
	 */
	protected Map<Object, Image> m_oldImages;
	protected Map<Object, Color> m_oldColors;

	/**
	 * Creates a ColorProvider, used to draw small colored icons.
	 * @param display - the display.
	 * @param size - Width and height of icon, they must be the 
	 * 			same and is therefore only stated once.
	 */
	public ColorProvider(Display display, int size)
	{
		m_size = size;
		m_outlineWidth = 2;
		m_display = display;
	} 

	/**
	 * Creates an image from a color.
	 * @param color - the color the image is going to get.
	 * @param outline - the outline color, or null for no outline.
	 * @return the image, or null if the display is disposed.
	 */
	public Image createImage(Color color, Color outline) {
		if (m_display.isDisposed()) {
			// no longer possible to show any images
			return null;
		}
		// Once stored in m_images, the image belongs to the provider. unRegisterColor, clear or
		// dispose disposes it, so callers must not dispose what getImage returns.
		Image image = new Image(m_display, m_size, m_size);
		GC gc = new GC(image);
		gc.setBackground(color);
		gc.fillRectangle(image.getBounds());
		Color border = new Color(m_display, 0, 0, 0);
		gc.setForeground(border);
		// drawRectangle covers width + 1 pixels, so size - 1 keeps the black border inside the
		// image.
		gc.drawRectangle(0, 0, m_size - 1, m_size - 1);
		border.dispose();
		if (outline != null) {
			for (int n = 0; n < m_outlineWidth; n++) {
				// Each ring sits one pixel further in. For size 16 this gives width 14 at (1,1),
				// then 12 at (2,2). Rings narrower than 3 are skipped, so tiny icons keep their
				// fill.
				int width = m_size - 1 - n - (1 + n);
				if (width > 2) {
					gc.setForeground(outline);
					gc.drawRectangle(1 + n, 1 + n, width, width);
				}
			}
		}
		gc.dispose();
		return image;
	}
	
	/**
	 * @param object - identifier
	 * @return the color for the item, null if none.
	 */
	public Color getColor(Object object) 
	{
		return m_colors.get(object);
	}
	
	/**
	 * Creates and registers a new outlined image for 
	 * the item, unless one is already registered for the same ID. 
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void registerOutlineColor
		(Object object, int outlineRed, int outlineGreen, int outlineBlue, int red, int green, int blue) 
	{
		if (m_images.containsKey(object) == false) {
			// Both colors are disposed once drawn, since the image keeps only pixels. Nothing goes
			// into m_colors, so getColor returns null for items registered this way.
			Color color = new Color(m_display, red, green, blue);
			Color outline = new Color(m_display, outlineRed, outlineGreen, outlineBlue);
			m_images.put(object, createImage(color, outline));
			outline.dispose();
			color.dispose();
		}
	} 	
	
	/**
	 * Creates a new color for the item, unless one is
	 * already registered for the same ID. 
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void registerColor(Object object, int red, int green, int blue) 
	{
		Color color = m_colors.get(object);
		// The first registration wins. Later calls with other RGB values for the same identifier
		// are ignored until it is unregistered.
		if (color == null) {
			color = new Color(m_display, red, green, blue);
			m_colors.put(object, color);
			m_images.put(object, createImage(color, null));
		}
	}
	
	/**
	 * Registers a new color for the item, unless one is
	 * already registered for the same ID. 
	 * @param object - identifier
	 * @param color - the color.
	 */
	public void registerColor(Object object, MCColor color) {
		registerColor(object, color.getRed(), color.getGreen(), color.getBlue());
	}
	
	/**
	 * Performs the removal of the desired color.
	 * @param object - identifier
	 */
	public void unRegisterColor(Object object) {
		// A null or unknown identifier does nothing.
		if (object != null) {
			Color color = m_colors.remove(object);
			if (color != null) {
				color.dispose();
			}
			Image image = m_images.remove(object);
			if (image != null) {
				image.dispose();
			}
		}
	}

	/**
	 * The image for the item, null if none.
	 */
	public Image getImage(Object element) {
		// Pending old resources are released here, on the next lookup.
		flushOldGDIResources();
		return m_images.get(element);
	}
	
	private void flushOldGDIResources() {
		if (m_oldImages != null) {
			clearImages(m_oldImages.values());
			m_oldImages = null;
		}
		if (m_oldColors != null) {
			clearColors(m_oldColors.values());
			m_oldColors = null;
		}
	}

	/**
	 * Disposes every registered color and image and empties both maps, so the provider can be
	 * filled again.
	 */
	public void clear() {
		clearImages(m_images.values());
		clearColors(m_colors.values());
	}
	
	private void clearColors(Collection<Color> colors) {
		for (Color color : colors) {
			color.dispose();
		}
		colors.clear();
	}

	private void clearImages(Collection<Image> images) {
		for (Image image : images) {
			image.dispose();
		}
		images.clear();
	}
	
	public void dispose() {
		flushOldGDIResources();
		clear();
	}

	public void invalidate() {
		if (m_oldImages != null) {
			clearImages(m_oldImages.values());
		}
		m_oldImages = new HashMap<Object, Image>(m_images);
		m_images.clear();
		
		if (m_oldColors != null) {
			clearColors(m_oldColors.values());
		}
		m_oldColors = new HashMap<Object, Color>(m_colors);
		m_colors.clear();
	}

	//No text is provided
	public String getText(Object element) {
		// Only images and colors are provided.
		return null;
	}

	public void addListener(ILabelProviderListener listener) {}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {}
}

package com.lansatra.mc.ui.formpage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * Instances of this class are used to represent an item for a
 * FormPageContribution.
 */
public class FormPageContributionItem extends FormPageContribution {

	/**
	 * Set once in the constructor and never null, so getFormPage never returns null.
	 */
	private final IFormPage m_formPage;
	private final ImageHandler m_disabledImageHandler;
	private final ImageHandler m_hoverImageHandler;

	/**
	 * Constructs a new form page contribution item with the specified id and
	 * form page.
	 * 
	 * @param id
	 *            The Id of the FormPageContributionItem
	 * @param formPage
	 *            The IFormPage of the FormPageContributionItem
	 * @throws IllegalArgumentException
	 *             Thrown if specified formPage is null.
	 */
	public FormPageContributionItem(String id, IFormPage formPage)
			throws IllegalArgumentException {
		super(id);
		// Both handlers start empty, so throwing below for a null page leaves no image to dispose.
		m_disabledImageHandler = new ImageHandler();
		m_hoverImageHandler = new ImageHandler();

		if (formPage == null) {
			throw new IllegalArgumentException("FormPage can't be null");
		}
		m_formPage = formPage;
	}

	/**
	 * Returns the image to use when the mouse is hovering over the item, or
	 * null if the item does not need a mouse over image.
	 * 
	 * @return the image for the item.
	 */
	public final Image getHoverImage() {
		return m_hoverImageHandler.getImage();
	}

	/**
	 * Set an ImageDescriptor for the item, which will be used to create a hover
	 * image when showing mouse hover. <b>NB! No disabled image will be created
	 * based upon this ImageDescriptor.</b>
	 * 
	 * @param desc
	 *            the image descriptor for the item.
	 */
	public final void setHoverImageDescriptor(ImageDescriptor desc) {
		// Replaces any earlier hover image, including one set through setHoverImage, and builds
		// the new image at once. A null descriptor leaves no hover image.
		m_hoverImageHandler.setImageDescriptor(desc);
	}

	/**
	 * Returns the image descriptor for the item.
	 * 
	 * @return the ImageDescriptor of the current item.
	 */
	public final ImageDescriptor getHoverImageDescriptor() {
		return m_hoverImageHandler.getImageDescriptor();
	}

	/**
	 * Returns the image to use when the item is disabled, or null if the item
	 * doesn't need one.
	 * 
	 * @return the image to use when the item is disabled.
	 */
	public final Image getDisabledImage() {
		return m_disabledImageHandler.getImage();
	}

	/**
	 * Set an ImageDescriptor for the item, which will be used to create a
	 * disabled image. <b>NB! No hover image will be created based upon this
	 * ImageDescriptor.</b>
	 * 
	 * @param desc
	 *            the image descriptor for the item.
	 */
	public final void setDisableedImageDescriptor(ImageDescriptor desc) {
		// Replaces any earlier disabled image and builds the new one at once. A null descriptor
		// leaves no disabled image.
		m_disabledImageHandler.setImageDescriptor(desc);

	}

	/**
	 * Returns the image descriptor for the item.
	 * 
	 * @return the ImageDescriptor of the current item.
	 */
	public final ImageDescriptor getDisabledImageDescriptor() {
		return m_disabledImageHandler.getImageDescriptor();
	}

	/**
	 * Returns the IFormPage set during construction.
	 * 
	 * @return The form page of the item
	 */
	public final IFormPage getFormPage() {
		return m_formPage;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Only images handed over through setDisabledImage or setHoverImage with dispose true are
		// disposed here.
		m_disabledImageHandler.dispose();
		m_hoverImageHandler.dispose();
	}

	/**
	 * Sets disabled image directly.
	 * 
	 * @param disabledImage
	 *            Image to disable
	 * @param dispose
	 *            If the image is to be disposed
	 */
	public void setDisabledImage(Image disabledImage, boolean dispose) {
		// With dispose false the caller keeps the image and must dispose it. The stored descriptor
		// is left unchanged, so it may no longer match the image.
		m_disabledImageHandler.setImage(disabledImage, dispose);
	}

	/**
	 * Sets hover image directly.
	 * 
	 * @param hoverImage
	 *            Image to hover
	 * @param dispose
	 *            If the image is to be disposed
	 */
	public void setHoverImage(Image hoverImage, boolean dispose) {
		// Same ownership rule as setDisabledImage. The hover descriptor is left unchanged.
		m_hoverImageHandler.setImage(hoverImage, dispose);
	}

}

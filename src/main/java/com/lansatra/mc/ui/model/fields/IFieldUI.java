package com.lansatra.mc.ui.model.fields;

/**
 * Constants declared in an interface are implicitly public static final and are visible to every
 * implementer.
 */
@SuppressWarnings("nls")
public interface IFieldUI {
	/**
	 * Starting values for the layout, visibility, sort and wrap settings that the methods below
	 * get and set.
	 */
	static final int DEFAULT_MIN_WIDTH = 80;
	static final int DEFAULT_WIDTHWEIGHT = 10;
	static final boolean DEFAULT_VISIBLE = true;
	/**
	 * true means ascending, the same meaning used by setSortOrder and getSortOrderAscending.
	 */
	static final boolean DEFAULT_SORTORDER = true;
	static final boolean DEFAULT_WRAP = true;

	/**
	 * Gets the name of the field.
	 * 
	 * @return the name.
	 */
	public String getName();

	/**
	 * Gets the description of the field.
	 * 
	 * @return the description.
	 */
	public String getDescription();

	/**
	 * Check if this field can be modified in the UI.
	 * 
	 * @return true if it has been marked modifiable
	 */
	public boolean isModifiable();

	/**
	 * Sets the width weight..
	 * 
	 * @param widthWeight the new width weight
	 */
	public void setWidthWeight(int widthWeight);

	/**
	 * Get the width weight of this field.
	 * 
	 * @return width weight
	 */
	public int getWidthWeight();

	/**
	 * Sets the minimum width.
	 * 
	 * @param minWidth
	 *            the new minimum width
	 */
	public void setMinWidth(int minWidth);

	/**
	 * Sets the sort order.
	 * 
	 * @param isAscending
	 *            true = ascending, false = descending
	 */
	public void setSortOrder(boolean isAscending);

	/**
	 * Return the minimum width weight..
	 * 
	 * @return the minimum width weight
	 */
	public int getMinWidth();

	/**
	 * Sets the visibility of the field.
	 * 
	 * @param isVisible true if the field is visible
	 */
	public void setVisible(boolean isVisible);

	/**
	 * Check if the field is visible.
	 * 
	 * @return true, if is visible
	 */
	public boolean isVisible();


	/**
	 * Get the Sorting order for this field.
	 * 
	 * @return true = ascending, false = descending
	 */
    public boolean getSortOrderAscending();
}

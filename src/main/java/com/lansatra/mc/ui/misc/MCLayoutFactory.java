package com.lansatra.mc.ui.misc;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;

/**
 * Grid layouts and layout data for form pages, sections and views.
 */
public class MCLayoutFactory {

	/**
	 * Room around the children for the borders a form toolkit paints outside them.
	 */
	private static final int BORDER_MARGIN = 2;

	private MCLayoutFactory() {
	}

	/**
	 * @return a one column grid layout without margins
	 */
	public static GridLayout createMarginFreeFormPageLayout() {
		return createMarginFreeFormPageLayout(1);
	}

	/**
	 * @return a grid layout with the given number of columns and no margins
	 */
	public static GridLayout createMarginFreeFormPageLayout(int columns) {
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		return layout;
	}

	/**
	 * @return a grid layout with margins just wide enough for painted borders
	 */
	public static GridLayout createPaintBordersMarginFreeFormPageLayout(int columns) {
		GridLayout layout = createMarginFreeFormPageLayout(columns);
		layout.marginWidth = BORDER_MARGIN;
		layout.marginHeight = BORDER_MARGIN;
		return layout;
	}

	/**
	 * @return grid data that fills and grabs in both directions
	 */
	public static GridData createFormPageLayoutData() {
		return createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, true, true);
	}

	/**
	 * @return grid data that fills both directions, with size hints and grab flags
	 */
	public static GridData createFormPageLayoutData(int widthHint, int heightHint, boolean grabHorizontal,
			boolean grabVertical) {
		return createFormPageLayoutData(widthHint, heightHint, 1, 1, grabHorizontal, grabVertical);
	}

	/**
	 * @return grid data that fills both directions, with size hints, spans and grab flags
	 */
	public static GridData createFormPageLayoutData(int widthHint, int heightHint, int horizontalSpan,
			int verticalSpan, boolean grabHorizontal, boolean grabVertical) {
		GridData data = new GridData(SWT.FILL, SWT.FILL, grabHorizontal, grabVertical, horizontalSpan, verticalSpan);
		data.widthHint = widthHint;
		data.heightHint = heightHint;
		return data;
	}
}

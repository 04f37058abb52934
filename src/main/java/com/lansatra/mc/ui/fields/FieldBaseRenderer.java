/*
 * Lays out fields in a grid through abstract rendering hooks. renderFields first computes one
 * column count from all visible fields, then renders each accepted field and closes its row with
 * endRow, passing how many grid columns remain unused. With two columns each field becomes a
 * caption or a label-and-text pair; with more, component fields render their label followed by
 * their children.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.CaptionField;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.IComponentField;

public abstract class FieldBaseRenderer {
	protected abstract void renderLabel(Field field);

	protected abstract void renderText(Field field);

	public void renderFields(Field[] fields) {
		int columnCount = getColumnCount(fields);
		for (Field field : fields) {
			renderField(columnCount, field);
		}
	}

	protected boolean acceptField(Field field) {
		return field.isVisible();
	}

	protected void renderField(int columnCount, Field field) {
		if (acceptField(field)) {
			// In a two-column layout a caption fills one cell and reports one remaining, while
			// label plus text fills both cells and reports zero.
			if (columnCount == 2) {
				if (field instanceof CaptionField) {
					renderCaption(field);
					endRow(1);
				} else {
					renderLabel(field);
					renderText(field);
					endRow(0);
				}
			} else {
				if (field instanceof IComponentField) {
					int componentEndAfterColumn = renderComponent((IComponentField) field);
					// For example, with columnCount 4, a component with two children uses 3 cells
					// and calls endRow(1), while a simple field uses 1 cell and calls endRow(3).
					endRow(columnCount - componentEndAfterColumn);
				} else {
					int endAfterColumn = renderSimple(field);
					endRow(columnCount - endAfterColumn);
				}
			}

		}
	}

	protected abstract void renderCaption(Field field);

	protected int renderSimple(Field field) {
		if (field instanceof CaptionField) {
			renderCaption(field);
		} else {
			renderText(field);
		}
		return 1;
	}

	protected abstract void endRow(int numberOfColumnBeforeEndRow);

	/**
	 * A visible component needs one column for its label plus one per child; any other visible
	 * field needs two. A two-child component therefore gives 3, and no visible fields gives 0.
	 */
	protected static int getColumnCount(Field f[]) {
		int max = 0;
		for (Field field : f) {
			if (field.isVisible()) {
				if (field instanceof IComponentField) {
					max = Math.max(((IComponentField) field).getChildren().length + 1, max);
				} else {
					max = Math.max(2, max);
				}
			}
		}
		return max;
	}

	/**
	 * Children are rendered through renderSimple, so a caption child is drawn as a caption. The
	 * count returned includes the label cell.
	 */
	protected int renderComponent(IComponentField component) {
		renderLabel((Field) component);
		Field[] children = component.getChildren();
		for (int n = 0; n < component.getChildren().length; n++) {
			renderSimple(children[n]);
		}
		return children.length + 1;
	}

}

package com.lansatra.mc.ui.views;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.fields.MapContentProvider;
import com.lansatra.mc.ui.model.fields.Field;

import java.util.Map;
import java.util.TreeMap;

/**
 * A field table view over a fixed map, whose section identifier differs from its view id.
 */
public class TestFieldView extends FieldTableViewerPart {
	public static final String ID = "com.lansatra.mc.ui.views.TestFieldView"; //$NON-NLS-1$
	static final String SECTION_ID = "test.field.view"; //$NON-NLS-1$

	public TestFieldView() {
		super(new Field[] {MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE}, SECTION_ID,
				UIPlugin.getDefault().getDialogSettings());
	}

	@Override
	protected void initializePart() {
		getTableViewer().setContentProvider(new MapContentProvider());
		getTableViewer().setInput(new TreeMap<String, String>(Map.of("alpha", "1", "beta", "2"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

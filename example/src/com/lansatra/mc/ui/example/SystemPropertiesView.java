/*
 * A view part showing the JVM's system properties as a flat key and value table, passing the view
 * id and this bundle's dialog settings on to the field table part.
 */
package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.fields.MapContentProvider;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.views.FieldTableViewerPart;

import java.util.TreeMap;

import org.eclipse.ui.PlatformUI;
import org.osgi.framework.FrameworkUtil;

/**
 * A field table listing the system properties of the running JVM.
 */
public class SystemPropertiesView extends FieldTableViewerPart {

	public static final String ID = "com.lansatra.mc.ui.example.SystemPropertiesView"; //$NON-NLS-1$

	public SystemPropertiesView() {
		super(new Field[] {MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE}, ID,
				PlatformUI.getDialogSettingsProvider(FrameworkUtil.getBundle(SystemPropertiesView.class))
						.getDialogSettings());
	}

	@Override
	protected void initializePart() {
		getTableViewer().setContentProvider(new MapContentProvider());
		// The properties are copied into a TreeMap so the rows come sorted by name; the copy is
		// taken once, when the part initializes.
		getTableViewer().setInput(new TreeMap<Object, Object>(System.getProperties()));
	}
}

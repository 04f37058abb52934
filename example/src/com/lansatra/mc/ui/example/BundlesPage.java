/*
 * Builds a form page holding one field table section of installed bundles, keyed by symbolic name
 * with the version as value. The section part gets the key and value fields of MapContentProvider,
 * the page id and this bundle's dialog settings. Its initializePart sets the content provider and
 * input before handing on to the inherited setup.
 */
package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.fields.MapContentProvider;
import com.lansatra.mc.ui.formpage.internal.MCFormPage;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.sections.FieldTableViewerSectionPart;
import com.lansatra.mc.ui.sections.MCSectionPart;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Section;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * A form page with a field table of the installed bundles and their versions: filter, sort, copy
 * and the field popup come with the section.
 */
public class BundlesPage extends MCFormPage {

	public BundlesPage() {
		super(null, "com.lansatra.mc.ui.example.bundles", "Bundles"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getForm().getBody().setLayout(MCLayoutFactory.createMarginFreeFormPageLayout());
		FieldTableViewerSectionPart part = new FieldTableViewerSectionPart(managedForm.getForm().getBody(),
				managedForm.getToolkit(), MCSectionPart.DEFAULT_TITLE_STYLE, getId(),
				new Field[] {MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE},
				PlatformUI.getDialogSettingsProvider(FrameworkUtil.getBundle(getClass())).getDialogSettings()) {
			@Override
			protected void initializeSection(Section section) {
				section.setText("Installed bundles"); //$NON-NLS-1$
			}

			@Override
			protected void initializePart() {
				getTableViewer().setContentProvider(new MapContentProvider());
				// A TreeMap keeps the rows sorted by symbolic name; bundles sharing a symbolic
				// name keep only the version put last.
				Map<String, String> bundles = new TreeMap<String, String>();
				// The bundle context of the UI plug-in lists every bundle installed in the
				// framework, not just this plug-in.
				for (Bundle bundle : UIPlugin.getDefault().getBundle().getBundleContext().getBundles()) {
					bundles.put(bundle.getSymbolicName(), bundle.getVersion().toString());
				}
				getTableViewer().setInput(bundles);
				super.initializePart();
			}
		};
		part.getSection().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		managedForm.addPart(part);
	}
}

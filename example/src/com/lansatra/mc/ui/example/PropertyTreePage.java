/*
 * Builds a form page with one field tree section of the JVM's system properties. The section part
 * gets the key and value fields, the page id and this bundle's dialog settings. Its initializePart
 * sets a PropertyTreeContentProvider and the live system properties as input before handing on to
 * the inherited setup. As a result, property names appear grouped under their first dotted part.
 */
package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.fields.MapContentProvider;
import com.lansatra.mc.ui.formpage.internal.MCFormPage;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.sections.FieldTreeViewerSectionPart;
import com.lansatra.mc.ui.sections.MCSectionPart;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Section;
import org.osgi.framework.FrameworkUtil;

/**
 * A form page with a field tree of the JVM's system properties, grouped by their first name part.
 */
public class PropertyTreePage extends MCFormPage {

	public PropertyTreePage() {
		super(null, "com.lansatra.mc.ui.example.propertytree", "Property tree"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getForm().getBody().setLayout(MCLayoutFactory.createMarginFreeFormPageLayout());
		FieldTreeViewerSectionPart part = new FieldTreeViewerSectionPart(managedForm.getForm().getBody(),
				managedForm.getToolkit(), MCSectionPart.DEFAULT_TITLE_STYLE, getId(),
				new Field[] {MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE},
				PlatformUI.getDialogSettingsProvider(FrameworkUtil.getBundle(getClass())).getDialogSettings()) {
			@Override
			protected void initializeSection(Section section) {
				section.setText("System properties"); //$NON-NLS-1$
			}

			@Override
			protected void initializePart() {
				getTreeViewer().setContentProvider(new PropertyTreeContentProvider());
				// The properties object is passed as is; the content provider copies it into a
				// sorted map each time it builds the top rows. Example: java.version and
				// java.vendor both land under one "java" row.
				getTreeViewer().setInput(System.getProperties());
				super.initializePart();
			}
		};
		part.getSection().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		managedForm.addPart(part);
	}
}

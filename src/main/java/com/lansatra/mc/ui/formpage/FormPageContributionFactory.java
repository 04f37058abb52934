/*
 * Reads form page and group declarations from the platform extension registry and keeps those that
 * target the given editor id and pass an optional support tester. These become
 * FormPageContributionItem and FormPageContributionGroup objects appended to the caller's list.
 * idToGroup links each page to its group by id, whatever order pages and group elements are read
 * in. It is rebuilt on each addFormPageContributionsTo call from the groups already in the list.
 * Errors in a single element are logged and skip only that element.
 */
package com.lansatra.mc.ui.formpage;

import com.lansatra.mc.ui.UIPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Builds the form page contributions declared for one editor id under the
 * com.lansatra.mc.core.formpage extension point. Pages with a groupId are nested into groups.
 */
public class FormPageContributionFactory {

	private static final String EXTENSION_PLUGIN = "com.lansatra.mc.core"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = EXTENSION_PLUGIN + ".formpage"; //$NON-NLS-1$
	private static final String EXTENSION_ELEMENT_FORMPAGE = "formpage"; //$NON-NLS-1$
	public static final String FORMPAGE_ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$
	private static final String FORMPAGE_ATTRIBUTE_GROUP_ID = "groupId"; //$NON-NLS-1$
	public static final String SHARED_ATTRIBUTE_ID = "id"; //$NON-NLS-1$
	private static final String SHARED_ATTRIBUTE_TITLE = "title";
	private static final String SHARED_ATTRIBUTE_EDITOR_ID = "hostEditorId"; //$NON-NLS-1$
	private static final String SHARED_ATTRIBUTE_ICON = "icon";
	private static final String SHARED_ATTRIBUTE_PLACEMENT = "placement";
	private static final String SHARED_ATTRIBUTE_IS_SUPPORTED = "isSupportedClass";
	private static final String EXTENSION_ELEMENT_GROUP = "group";
	private static final String GROUP_ATTRIBUTE_LARGE_ICON = "largeIcon";
	private final Logger logger;
	/**
	 * Shared through getOrCreateGroup, so each group id yields one group object per call of
	 * addFormPageContributionsTo.
	 */
	private final Map<String, FormPageContributionGroup> idToGroup;

	/**
	 * Handed to each support tester, which decides whether a declaration applies.
	 */
	private final Object serviceLocator;
	private final String editorId;

	public FormPageContributionFactory(Object locator, String editorID) {
		serviceLocator = locator;
		editorId = editorID;
		logger = UIPlugin.getDefault().getLogger();
		idToGroup = new HashMap<String, FormPageContributionGroup>();
	}

	public void addFormPageContributionsTo(List<FormPageContribution> contribs) {
		// Clearing the map and then seeding it with groups already in the list lets contributed
		// pages join those groups instead of creating duplicates. It also keeps groups from a
		// previous call out of this one.
		idToGroup.clear();
		for (FormPageContribution contrib : contribs) {
			if (contrib instanceof FormPageContributionGroup) {
				idToGroup.put(contrib.getId(), (FormPageContributionGroup) contrib);
			}
		}
		addFromExtensionPoint(contribs, EXTENSION_POINT);
	}

	private void addFromExtensionPoint(List<FormPageContribution> contribs, String extensionPoint) {
		// Registry-level failures, including an extension point that cannot be read, end the scan
		// with one SEVERE entry. Contributions added before the failure stay in the list.
		try {
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint exPoint = registry.getExtensionPoint(extensionPoint);
			for (IExtension extension : exPoint.getExtensions()) {
				for (IConfigurationElement element : extension.getConfigurationElements()) {
					if (isOurEditor(element) && isSupportedByEditor(element)) {
						String elementName = element.getName();
						// Element names are matched ignoring case, and elements with any other
						// name are skipped without a log entry.
						if (elementName.equalsIgnoreCase(EXTENSION_ELEMENT_FORMPAGE)) {
							addContributedItem(contribs, element);
						}
						else if (elementName.equalsIgnoreCase(EXTENSION_ELEMENT_GROUP)) {
							addContributedGroup(contribs, element);
						}
					}
				}
			}
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, "Error when examining extension point " + extensionPoint, e);
		}
	}

	private Logger getLogger() {
		return logger;
	}

	private boolean isOurEditor(IConfigurationElement element) {
		// Elements without a hostEditorId attribute never match, since equals(null) is false.
		return editorId.equals(element.getAttribute(SHARED_ATTRIBUTE_EDITOR_ID));
	}

	private boolean isSupportedByEditor(IConfigurationElement element) {
		// When no tester class is declared, the element always applies. A tester that cannot be
		// created or that throws counts as unsupported. A new tester instance is created for every
		// element that declares one.
		String isSupportedClass = element.getAttribute(SHARED_ATTRIBUTE_IS_SUPPORTED);
		if (isSupportedClass == null) {
			return true;
		}
		try {
			IFormPageSupportTester tester = (IFormPageSupportTester) element.createExecutableExtension(SHARED_ATTRIBUTE_IS_SUPPORTED);
			return tester.isSupported(serviceLocator);
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, "Error when create formpage is supported contribution for extension point" + EXTENSION_POINT, e);
			return false;
		}
	}

	/**
	 * Returns null when the icon path is null or the image cannot be loaded.
	 */
	private Image createImage(IConfigurationElement configElement, String iconName) {
		Image image = null;
		// The icon path is resolved inside the bundle of the plugin that declared the extension,
		// not this plugin's bundle. The warning logs only the icon name, not the exception.
		try {
			if (iconName != null) {
				IExtension extension = configElement.getDeclaringExtension();
				String extendingPluginId = extension.getContributor().getName();
				ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(extendingPluginId,
						iconName);
				image = desc.createImage();
			}
		} catch (Exception e) {
			getLogger().log(Level.WARNING, "Could not load image " + iconName);
		}
		return image;
	}

	private void addContributedItem(List<FormPageContribution> contribs, IConfigurationElement formPageElement) {
		try {
			// The page class is created first; if that fails, nothing is added and the error is
			// logged.
			IFormPage page = (IFormPage) formPageElement.createExecutableExtension(FORMPAGE_ATTRIBUTE_CLASS);
			if (page != null) {
				String id = formPageElement.getAttribute(SHARED_ATTRIBUTE_ID);
				FormPageContributionItem leaf = new FormPageContributionItem(id, page);
				leaf.setLabel(formPageElement.getAttribute(SHARED_ATTRIBUTE_TITLE));
				leaf.setPlacementPath(formPageElement.getAttribute(SHARED_ATTRIBUTE_PLACEMENT));
				String iconName =  formPageElement.getAttribute(SHARED_ATTRIBUTE_ICON);
				if (iconName != null) {
					// The image created here is passed with the dispose flag set.
					leaf.setIcon(createImage(formPageElement, iconName), true);
				}
				leaf.setVisible(Boolean.TRUE);
				String groupId = formPageElement.getAttribute(FORMPAGE_ATTRIBUTE_GROUP_ID);
				// A page with a groupId goes only into that group, never into the top-level list.
				// The group is created on demand, so a page may name a group whose group element
				// is read later, or never.
				if (groupId != null) {
					FormPageContributionGroup group = getOrCreateGroup(contribs, groupId);
					group.add(leaf);
				}
				else {
					contribs.add(leaf);
				}
			}
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, "Error when create formPage contribution for extension point" + EXTENSION_POINT, e);
		}
	}

	private FormPageContributionGroup getOrCreateGroup(List<FormPageContribution> contribs, String groupId) {
		FormPageContributionGroup group = idToGroup.get(groupId);
		// A new group enters the top-level list exactly once. It starts with no label and a null
		// visibility until its group element is read.
		if (group == null) {
			group = new FormPageContributionGroup(groupId);
			idToGroup.put(groupId, group);
			contribs.add(group);
		}
		return group;
	}

	private void addContributedGroup(List<FormPageContribution> contribs, IConfigurationElement groupElement) {
		try {
			String groupId = groupElement.getAttribute(SHARED_ATTRIBUTE_ID);
			if (groupId != null) {
				FormPageContributionGroup group = getOrCreateGroup(contribs, groupId);
				// Visibility TRUE means the group is already defined, either by an earlier group
				// element or by the caller's list. The warning is logged, but the later definition
				// still overwrites the label, placement and icons.
				if (Boolean.TRUE.equals(group.getVisible())) {
					getLogger().warning("Form page group '" + groupId + "' for editor '" + editorId + "' defined more than once.");
				}
				group.setLabel(groupElement.getAttribute(SHARED_ATTRIBUTE_TITLE));
				group.setPlacementPath(groupElement.getAttribute(SHARED_ATTRIBUTE_PLACEMENT));
				String iconName =  groupElement.getAttribute(SHARED_ATTRIBUTE_ICON);
				if (iconName != null) {
					group.setIcon(createImage(groupElement, iconName), true);
				}
				String largeImage = groupElement.getAttribute(GROUP_ATTRIBUTE_LARGE_ICON);
				if (largeImage != null) {
					group.setLargeIcon(createImage(groupElement, largeImage), true);
				}
				group.setVisible(Boolean.TRUE);
			}
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, "Error when create formPage contribution for extension point" + EXTENSION_POINT, e);
		}
	}

}

package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.formpage.FormPageContribution;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.FormPageContributionItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Utility which helps processing form page contributions.
 */
public class FormPageContributionToolkit {
	/** The Id of the "Other" FormPageContributionGroup. */
	public static final String OTHER_ID = "com.lansatra.mc.ui.formpages.group.other";

	/**
	 * Filled by NLS.bind with the group name and then the item label. For example, group "A" and
	 * item "B" give "A - B".
	 */
	private static final String ACCESSIBILITY_GROUP_NAME_FORMAT = "{0} - {1}";

	/**
	 * Initializes all FormPages contained in the provided list, using the editor provided.
	 * FormPages are not allowed to be created in their constructor, but in the <code>initialize</code>
	 * method, so this method is used to initialize the fields of all FormPageContributionItems within.
	 * @param rootNodes the root of the FormPageContributions
	 * @param formeditor the FormEditor to use (this settings is not used by all pages)
	 */
	public static void initializeContributionsWithEditor(List<? extends FormPageContribution> rootNodes,
			FormEditor formeditor) {
		for (FormPageContribution fpc : rootNodes) {
			if (fpc instanceof FormPageContributionItem) {
				FormPageContributionItem item = (FormPageContributionItem) fpc;
				try {
					item.getFormPage().initialize(formeditor);
				} catch (Exception e) {
					UIPlugin.getDefault().getLogger().log(Level.SEVERE,
							"Could not initialize FormPage with label " + item.getLabel()
									+ ". It will be invisible.", e);
					item.setVisible(Boolean.FALSE);
				}
			} else if (fpc instanceof FormPageContributionGroup) {
				FormPageContributionGroup group = (FormPageContributionGroup) fpc;
				initializeContributionsWithEditor(group.getChildren(), formeditor);
			}
		}
	}

	/**
	 * Flattens the list provided into a new option list. Note that this method will not will create a
	 * defensive copy in the case that the passed in <code>rootNodes</code> list contains a list of
	 * correct object type. This means that the ownership of the objects in the contribution items, when
	 * contained in the list, are subsequently increased take care when changing them.
	 * @param rootNodes a list of FormPageContributions
	 * @param assignableFromClass a class that the returned list should be assignable from
	 * @param depth the depth of selection, 0 Indicates only from top level, Integer.MAX_VALUE for all
	 *            levels
	 * @param onlyVisible will not add nodes marked as invisible for flattening (child nodes are also
	 *            skipped)
	 * @return a flat list with all items of the type <code>ofClass</code>
	 */
	public static <T extends FormPageContribution> List<T> flatten(
		Collection<? extends FormPageContribution> rootNodes, Class<T> assignableFromClass, int depth,
		boolean onlyVisible) {
		List<T> list = new ArrayList<T>();
		// Each level of descent lowers depth by one. Depth 0 takes only rootNodes, depth 1 also
		// takes their direct children, and a negative depth yields an empty list.
		if (depth < 0) {
			return list;
		}
		for (FormPageContribution fpc : rootNodes) {
			if (assignableFromClass.isInstance(fpc)) {
				// We will add this one
				if (!onlyVisible || Boolean.TRUE.equals(fpc.getVisible())) {
					list.add(assignableFromClass.cast(fpc));
				}
			}
			// A group that matches the class is added before its descendants.
			if (fpc instanceof FormPageContributionGroup) {
				// We will traverse the nodes within too (if any):
				if (!onlyVisible || Boolean.TRUE.equals(fpc.getVisible())) {
					FormPageContributionGroup group = (FormPageContributionGroup) fpc;
					List<FormPageContribution> children = group.getChildren();
					list.addAll(FormPageContributionToolkit.flatten(children, assignableFromClass, depth - 1,
							onlyVisible));
				}
			}
		}
		return list;
	}

	/**
	 * @param rootContributions
	 * @return the top level of a tree transformed to a list containing the top level groups. If there
	 *         are items directly in the top level, an "Other" group is generated for them. Items in
	 *         nested groups are moved up into their top level group.
	 */
	public static List<FormPageContributionGroup> transformToTwoLevels(
		List<FormPageContribution> rootContributions) {
		// Depth 0 means only the top-level groups and items are taken here.
		Collection<FormPageContributionGroup> allTopLevelCategories = flatten(rootContributions,
				FormPageContributionGroup.class, 0, true);
		Collection<FormPageContributionItem> noGroupsItems = flatten(rootContributions,
				FormPageContributionItem.class, 0, true);

		List<FormPageContributionGroup> formPageContributions = new ArrayList<FormPageContributionGroup>();
		for (FormPageContributionGroup group : allTopLevelCategories) {
			// Will only add groups having 1 item or more (empty groups etc)
			Collection<FormPageContributionItem> allValidChildrenItems = flatten(group.getChildren(),
					FormPageContributionItem.class, Integer.MAX_VALUE, true);
			// Groups with no visible item at any depth are dropped from the result.
			if (allValidChildrenItems.isEmpty()) {
				continue;
			}
			if (Boolean.TRUE.equals(group.getVisible())) {
				formPageContributions.add(group);

				// This modifies the passed tree: the group's children are replaced by its visible
				// items from every depth, so nested groups disappear.
				group.clear();
				group.addAll(allValidChildrenItems);
			}
		}

		// Items that sit directly at the top level are collected into one "Other" group, which is
		// always placed last.
		if (!noGroupsItems.isEmpty()) {
			FormPageContributionGroup groupForUnGrouped = new FormPageContributionGroup(OTHER_ID);
			groupForUnGrouped.addAll(noGroupsItems);
			groupForUnGrouped.setLabel(Messages.FormPageContributionToolkit_OTHER_GROUP_TEXT);
			groupForUnGrouped.setIcon(UIPlugin.getDefault().getImage("fldr_obj.gif"), false); //$NON-NLS-1$
			groupForUnGrouped.setLargeIcon(UIPlugin.getDefault().getImage("tabgroup_other.png"), false); //$NON-NLS-1$
			groupForUnGrouped.setVisible(true);
			formPageContributions.add(groupForUnGrouped);
		}
		return formPageContributions;
	}

	/**
	 * Prints the FormPageContributions for development. Groups are printed prefixed with "*", items
	 * are printed after the indent.
	 * @param rootContributions the tree to print
	 * @param indent the initial text, start with ""
	 */
	public static void prettyPrint(List<FormPageContribution> rootContributions, String indent) {
		for (FormPageContribution fpc : rootContributions) {

			if (fpc instanceof FormPageContributionGroup) {
				FormPageContributionGroup f = (FormPageContributionGroup) fpc;
				System.out.println("*" + f.getLabel()); //$NON-NLS-1$
				prettyPrint(f.getChildren(), indent + "    "); //$NON-NLS-1$
			}
			if (fpc instanceof FormPageContributionItem) {
				FormPageContributionItem f = (FormPageContributionItem) fpc;
				System.out.println(indent + f.getLabel());
			}
		}
	}

	/**
	 * @param items the items to dispose
	 */
	public static void disposeFormPageContributions(List<? extends FormPageContribution> items) {
		for (FormPageContribution item : items) {
			// Children are disposed before the group that holds them.
			if (item instanceof FormPageContributionGroup) {
				FormPageContributionGroup group = (FormPageContributionGroup) item;
				disposeFormPageContributions(group.getChildren());
			}
			item.dispose();
		}
	}

	/**
	 * Find the item with the matching Id.
	 * @param <T> the clazz to check that the found item is assignable to
	 * @param clazz the class to check that the found item is assignable to
	 * @return the item that was found, or null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends FormPageContribution> T findWithId(
		List<? extends FormPageContribution> contribs, String id, Class<T> clazz) {
		// Searches only the given list, not the children of groups, and returns the first match.
		for (FormPageContribution c : contribs) {
			if (clazz.isInstance(c) && id.equals(c.getId())) {
				return (T) c;
			}
		}
		return null;
	}

	/**
	 * Returns a new flattened view but the label will be prefixed with the groupname it was in.
	 * @param groups the groups to get items from
	 * @return flattened list but where the group names are preserved in this list of
	 *         {@link FormPageContributionItem}
	 */
	public static List<FormPageContributionItem> flattenButPreserveGroupNames(
		List<FormPageContributionGroup> groups) {
		List<FormPageContributionItem> newFlattenedList = new ArrayList<FormPageContributionItem>();
		for (FormPageContributionGroup group : groups) {
			Collection<FormPageContributionItem> allValidChildrenItems = flatten(group.getChildren(),
					FormPageContributionItem.class, Integer.MAX_VALUE, true);
			for (FormPageContributionItem item : allValidChildrenItems) {
				// Changes the item's own label, so flattening the same items twice prefixes the
				// group name twice.
				setTitleWithGroupName(group.getLabel(), item);
				newFlattenedList.add(item);
			}
		}
		return newFlattenedList;
	}

	private static void setTitleWithGroupName(String groupName, FormPageContributionItem item) {
		item.setLabel(NLS.bind(ACCESSIBILITY_GROUP_NAME_FORMAT, groupName, item.getLabel()));
	}

	public static void sortRecursively(List<FormPageContribution> contribs) {
		// Sorts the top level first, then sorts every group's children recursively.
		Collections.sort(contribs);
		sortWithin(contribs);
	}

	private static void sortWithin(List<FormPageContribution> contribs) {
		for (FormPageContribution contrib : contribs) {
			if (contrib instanceof FormPageContributionGroup) {
				FormPageContributionGroup grp = (FormPageContributionGroup) contrib;
				grp.sort();
				sortWithin(grp.getChildren());
			}
		}
	}
}

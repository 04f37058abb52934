/*
 * Builds context-menu entries that change how table columns (fields) are shown. install places a
 * visibility submenu and a sort submenu at group.top, then appends a settings submenu for each
 * MethodField, fenced by separators. Each item works by changing a setting on a Field or calling
 * notifyListeners with a property name such as visibility.change, content.change or a sort-order
 * key; the views listening on the fields react. The sort menu is rebuilt each time it opens, while
 * the visibility items are built once and only refresh their check state.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.fields.TableSettingsDialog;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.MethodField;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;

public class FieldMenus {

	/**
	 * Cap on per-column toggles in the visibility menu; with 14 fields only the first 10 get an
	 * item, and the rest are reached through the configure dialog.
	 */
	private static final int MAX_FIELD_ITEMS = 10;

	private static MenuManager createSortMenu(final Field[] fields) {
		MenuManager sortColumn = new MenuManager(Messages.FieldViewerContributionFactory_SORT_COLUMNS_MENU_TEXT);
		// Because the menu is emptied before every show, the listener below rebuilds it from the
		// fields' current visibility, so hidden columns never offer sorting.
		sortColumn.setRemoveAllWhenShown(true);
		sortColumn.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				// With one field or none the sort menu stays empty.
				if (fields.length > 1) {
					for (final Field field : fields) {
						if (field.isVisible()) {
							MenuManager fieldMenu = new MenuManager(field.getName());

							// Each choice only notifies the field; applying the sort order is left
							// to the field's listeners.
							fieldMenu.add(new Action(Messages.FieldViewerContributionFactory_SORT_ASCENDING_TEXT,
									Action.AS_RADIO_BUTTON) {
								@Override
								public void run() {
									field.notifyListeners("SET_SORT_ORDER_ASCENDING"); //$NON-NLS-1$
								}
							});
							fieldMenu.add(new Action(Messages.FieldViewerContributionFactory_SORT_DESCENDING_TEXT,
									Action.AS_RADIO_BUTTON) {
								@Override
								public void run() {
									field.notifyListeners("SET_SORT_ORDER_DESCENDING"); //$NON-NLS-1$
								}
							});
							manager.add(fieldMenu);
						}
					}
				}
			}
		});
		return sortColumn;
	}

	private static MenuManager createVisibilityMenu(final Field[] fields) {
		MenuManager viewColumn = new MenuManager(Messages.FieldViewerContributionFactory_VIEW_COLUMNS_MENU_TEXT);
		// With fewer than two fields the submenu is returned empty, without toggles or the
		// configure item.
		if (fields.length > 1) {
			final FieldToggleHandler[] actions;
			int actionCount = Math.min(fields.length, MAX_FIELD_ITEMS);
			actions = new FieldToggleHandler[actionCount];
			for (int n = 0; n < actionCount; n++) {
				actions[n] = new FieldToggleHandler(fields[n].getName(), fields[n], "visible", "visibility.change", true); //$NON-NLS-1$ //$NON-NLS-2$
				viewColumn.add(actions[n]);
			}
			viewColumn.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager manager) {
					// Items keep the check state read at construction, so it is re-read from each
					// field just before the menu shows, picking up changes made elsewhere, such as
					// in the dialog.
					for (FieldToggleHandler action : actions) {
						action.updateEnablement();
					}
				}
			});
			viewColumn.add(new Action(Messages.FieldViewerContributionFactory_CONFIGURE_TEXT) {
				@Override
				public void run() {
					TableSettingsDialog tsd = new TableSettingsDialog(null, fields, false);
					if (tsd.open() == Window.OK) {
						for (Field field : fields) {
							// One notification covers any number of changed fields, so the loop
							// stops at the first one found.
							if (field.hasChanged()) {
								field.notifyListeners("visibility.change"); //$NON-NLS-1$
								break;
							}
						}
					}
				}
			});
		}
		return viewColumn;
	}

	/**
	 * Builds one submenu for a method column with three pairs of toggles (return value, class,
	 * parameters), each pair showing the part and its package name; every toggle fires
	 * content.change, and its last argument is the default used when the field has no stored
	 * value.
	 */
	private static MenuManager createMethodField(final MethodField field) {
		MenuManager main = new MenuManager(NLS.bind(
				Messages.FieldViewerContributionFactory_SETTINGS_METHOD_FIELD_X_TEXT, field.getName()));

		MenuManager returnValueMenu = new MenuManager(Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_MENU_TEXT);
		returnValueMenu.add(new FieldToggleHandler(
				Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_VISIBLE_TEXT, field,
				"return_value_visible", "content.change", false)); //$NON-NLS-1$ //$NON-NLS-2$
		returnValueMenu
				.add(new FieldToggleHandler(
						Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_PACKAGE_NAME_VISIBLE_TEXT,
						field, "return_value_package_visible", "content.change", false)); //$NON-NLS-1$ //$NON-NLS-2$
		main.add(returnValueMenu);

		MenuManager classMenu = new MenuManager(Messages.FieldViewerContributionFactory_METHOD_CLASS_MENU_TEXT);
		classMenu.add(new FieldToggleHandler(Messages.FieldViewerContributionFactory_METHOD_CLASS_VISIBLE_TEXT, field,
				"class_visible", "content.change", true)); //$NON-NLS-1$ //$NON-NLS-2$
		classMenu.add(new FieldToggleHandler(
				Messages.FieldViewerContributionFactory_METHOD_CLASS_PACKAGE_NAME_VISIBLE_TEXT, field,
				"class_package_visible", "content.change", true)); //$NON-NLS-1$ //$NON-NLS-2$
		main.add(classMenu);

		MenuManager parameterMenu = new MenuManager(Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_MENU_TEXT);
		parameterMenu.add(new FieldToggleHandler(
				Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_VISIBLE_TEXT, field,
				"parameter_visible", "content.change", true)); //$NON-NLS-1$ //$NON-NLS-2$
		parameterMenu.add(new FieldToggleHandler(
				Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_PACKAGE_VISIBLE_TEXT, field,
				"parameter_package_visible", "content.change", false)); //$NON-NLS-1$ //$NON-NLS-2$
		main.add(parameterMenu);
		return main;
	}

	public static void install(MenuManager menu, final Field[] fields) {
		// Each insertAfter puts its menu directly after group.top, so the sort menu, inserted
		// second, ends up above the visibility menu.
		menu.insertAfter("group.top", createVisibilityMenu(fields)); //$NON-NLS-1$
		menu.insertAfter("group.top", createSortMenu(fields)); //$NON-NLS-1$
		// Tracks whether the leading separator was written, so method-field menus get exactly one
		// separator before and one after, and none appear when there are no MethodFields.
		boolean added = false;
		for (Field field : fields) {
			if (field instanceof MethodField) {
				if (!added) {
					menu.add(new Separator());
					added = true;
				}
				menu.add(createMethodField((MethodField) field));
			}
		}
		if (added) {
			menu.add(new Separator());
		}
	}

}

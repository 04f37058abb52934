/*
 * Describes a field viewer's popup menu once and replays that description through one of three
 * builders, which turn it into command definitions, handlers or menu items. construct drives every
 * builder through the same fixed order: visibility toggles, the configure entry, sort entries,
 * then a separator and the multi-field and method-field entries. All builders derive command ids
 * from the shared AbstractBuilder helpers, so a menu item and its command get the same id. The
 * command list and the handler list come out the same length and order, with null at the separator
 * position in both, so their entries line up index by index.
 */
package com.lansatra.mc.ui.handlers;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.MethodField;
import com.lansatra.mc.ui.model.fields.MultiField;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.menus.AbstractContributionFactory;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IContributionRoot;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Class for building up popup menu contributions and handlers for field viewers.
 */
public class FieldViewerContributionFactory extends AbstractContributionFactory {
	/**
	 * Caps the visibility toggles at the first ten fields; sorting and the specialized entries
	 * still cover every field.
	 */
	private static final int MAX_FIELD_ITEMS = 10;
	private final Field[] m_fields;
	private final IWorkbenchPartSite m_site;
	private final String m_menuId;

	/**
	 * Receives the build steps from construct; each subclass decides what a step produces, while
	 * the id helpers here keep ids identical across the subclasses.
	 */
	private static abstract class AbstractBuilder {
		private final String m_menuId;

		public AbstractBuilder(String menuId) {
			m_menuId = menuId;
		}

		public abstract void buildVisibility(Field field);

		public abstract void buildSort(Field field);

		public abstract void buildVisibilityConfigurer();

		public abstract void buildMultiField(MultiField field);

		public abstract void buildMethodField(MethodField field);

		public abstract void buildSeparator();

		/**
		 * Builds an id from the field identifier, starting at the part after the first character of
		 * "_FIELD" if present, followed by the property.
		 */
		protected final String getId(Field field, String property) {
			String id = field.IDENTIFIER;
			// Example: identifier TIME_FIELD_X gives index 4, so the id becomes field_x and the
			// result is field_x.sort for property sort; an identifier without _FIELD is used
			// unchanged and not lower-cased.
			int index = id.indexOf("_FIELD");
			if (index != -1 && id.length() > 1) {
				id = id.substring(index + 1).toLowerCase();
			}
			return id + "." + property;
		}

		protected final String getMenuId(Field field, String property) {
			// Prefixes the popup menu id and appends .menu, so submenu ids differ between popup
			// menus even for the same field.
			return m_menuId + "." + getId(field, property) + ".menu";
		}

		protected final String getVisibilityId(Field field) {
			return getId(field, "visibility");
		}

		protected final String getSortId(Field field) {
			return getId(field, "sort");
		}

		protected final String getSortOrderId(Field field, String order) {
			return getId(field, "sort." + order);
		}

		protected final String getMultiFieldId(MultiField field, Field subField) {
			// The child's INDEX becomes the property, e.g. child index 2 under TIME_FIELD_X gives
			// field_x.2, one id per child as long as the indexes differ.
			return getId(field, subField.INDEX + "");
		}

		protected final String getMethodId(Field field, String property) {
			return getId(field, "method.settings." + property);
		}

		protected final String getVisibilityConfigurerId() {
			// A fixed id shared by every factory instance, so all viewers use one configure
			// command.
			return "fields.configure";
		}

		protected final String getClassId(Field field, String property) {
			return getId(field, "class.settings" + property);
		}
	}

	/**
	 * This class builds a set of IContributionItem items that can be shown in a context menu.
	 */
	static class ContributionBuilder extends AbstractBuilder {

		/**
		 * The popup root; the sort menu, the column menu, the separator and the specialized menus
		 * are added to it in the order the steps run.
		 */
		private final IContributionRoot m_additions;
		/**
		 * Filled later by buildVisibility and buildVisibilityConfigurer, after it has already been
		 * added to the root.
		 */
		private final MenuManager m_viewColumn;
		final IServiceLocator m_serviceLocator;
		/**
		 * Repeated requests for the same command id within this builder return one shared item
		 * instead of creating another.
		 */
		private final Map<String, IContributionItem> m_itemCache = new HashMap<String, IContributionItem>();

		public ContributionBuilder(IContributionRoot additions, IServiceLocator locator, String sectionIdentifier,
				final Field[] fields) {
			super(sectionIdentifier);
			m_additions = additions;
			m_serviceLocator = locator;

			m_viewColumn = Toolkit.createMenuManager(Messages.FieldViewerContributionFactory_VIEW_COLUMNS_MENU_TEXT, "viewcolumn");
			addSortMenu(fields);
			// addSortMenu has already added the sort menu, so it appears above the column menu.
			m_additions.addContributionItem(m_viewColumn, null);
		}

		private void addSortMenu(final Field[] fields) {
			MenuManager sortColumn = Toolkit.createMenuManager(
					Messages.FieldViewerContributionFactory_SORT_COLUMNS_MENU_TEXT, "sortcolumn");
			// Clears the menu each time it opens, so the listener rebuilds the submenus from the
			// fields' current visibility with fresh, uncached items.
			sortColumn.setRemoveAllWhenShown(true);
			sortColumn.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(final IMenuManager manager) {
					// With one field or none the menu stays empty; otherwise each visible field
					// gets a submenu with ascending and descending push items, and hidden fields
					// are left out.
					if (fields.length > 1) {
						for (Field field : fields) {
							MenuManager fieldMenu = Toolkit.createMenuManager(field.getName(), getSortId(field));
							if (field.isVisible()) {
								fieldMenu.add(Toolkit.createContribution(m_serviceLocator, getSortOrderId(field, "ascending"),
										Messages.FieldViewerContributionFactory_SORT_ASCENDING_TEXT, CommandContributionItem.STYLE_PUSH));
								fieldMenu.add(Toolkit.createContribution(m_serviceLocator, getSortOrderId(field, "descending"),
										Messages.FieldViewerContributionFactory_SORT_DESCENDING_TEXT, CommandContributionItem.STYLE_PUSH));
								manager.add(fieldMenu);
							}
						}
					}
				}
			});
			m_additions.addContributionItem(sortColumn, null);
		}


		@Override
		public void buildVisibilityConfigurer() {
			IContributionItem item = createCachedContribution(getVisibilityConfigurerId(),
					Messages.FieldViewerContributionFactory_CONFIGURE_TEXT, CommandContributionItem.STYLE_PUSH);
			m_viewColumn.add(item);
		}

		@Override
		public void buildVisibility(Field field) {
			IContributionItem ici = createCachedContribution(getVisibilityId(field), field.getName(), CommandContributionItem.STYLE_CHECK);
			m_viewColumn.add(ici);
		}

		/**
		 * Sort items are built by the listener in addSortMenu each time the menu opens, not during
		 * construct.
		 */
		@Override
		public void buildSort(Field field) {
			//Taken care of at a different level
		}

		private IContributionItem createCheckedContribution(Field field, String property, String label) {
			// Method-field items use ids such as field_x.method.settings.class_visible, matching
			// the commands CommandBuilder defines for the same property.
			return createCachedContribution(getMethodId(field, property), label, CommandContributionItem.STYLE_CHECK);
		}

		private IContributionItem createCachedContribution(String commandId, String label, int style) {
			if (m_itemCache.containsKey(commandId)) {
				return m_itemCache.get(commandId);
			}
			// Unlike Toolkit.createContribution, this path does not add the debug-mode id prefix
			// to labels.
			CommandContributionItemParameter param = new CommandContributionItemParameter(m_serviceLocator, null, commandId, style);
			param.label = label;
			IContributionItem item = new CommandContributionItem(param);
			m_itemCache.put(commandId, item);
			return item;
		}

		@Override
		public void buildMethodField(MethodField field) {
			// Builds a settings submenu with three child menus (return value, class, parameters)
			// of two check items each; the six property names must match those used in
			// HandlerBuilder and CommandBuilder.
			MenuManager main = Toolkit.createMenuManager(MessageFormat.format(
					Messages.FieldViewerContributionFactory_SETTINGS_METHOD_FIELD_X_TEXT, field.getName()), getMenuId(field, "main"));
			MenuManager returnValueMenu = Toolkit.createMenuManager(
					Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_MENU_TEXT, getMenuId(field, "method"));
			returnValueMenu.add(createCheckedContribution(field, "return_value_visible",
					Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_VISIBLE_TEXT));
			returnValueMenu.add(createCheckedContribution(field, "return_value_package_visible",
					Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_PACKAGE_NAME_VISIBLE_TEXT));
			main.add(returnValueMenu);

			MenuManager classMenu = Toolkit.createMenuManager(
					Messages.FieldViewerContributionFactory_METHOD_CLASS_MENU_TEXT, getMenuId(field, "class"));
			main.add(classMenu);
			classMenu.add(createCheckedContribution(field, "class_visible",
					Messages.FieldViewerContributionFactory_METHOD_CLASS_VISIBLE_TEXT));
			classMenu.add(createCheckedContribution(field, "class_package_visible",
					Messages.FieldViewerContributionFactory_METHOD_CLASS_PACKAGE_NAME_VISIBLE_TEXT));

			MenuManager parameterMenu = Toolkit.createMenuManager(
					Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_MENU_TEXT, getMenuId(field, "parameters"));
			main.add(parameterMenu);
			parameterMenu.add(createCheckedContribution(field, "parameter_visible",
					Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_VISIBLE_TEXT));
			parameterMenu.add(createCheckedContribution(field, "parameter_package_visible",
					Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_PACKAGE_VISIBLE_TEXT));
			m_additions.addContributionItem(main, null);
		}

		@Override
		public void buildMultiField(MultiField field) {
			// The submenu id comes from getId directly, so unlike getMenuId it carries no popup
			// menu prefix.
			MenuManager main = Toolkit.createMenuManager(field.getName(), getId(field, "multi.menu"));
			Field fields[] = field.getSupportedChildren();
			// Radio items are made for every supported child, as are their commands and handlers.
			for (Field element : fields) {
				IContributionItem ici = createCachedContribution(getMultiFieldId(field, element), element.getName(),
						CommandContributionItem.STYLE_RADIO);
				main.add(ici);
			}
			m_additions.addContributionItem(main, null);
		}

		@Override
		public void buildSeparator() {
			// Sits between the column menu and the specialized menus.
			m_additions.addContributionItem(new Separator(), null);
		}
	}

	/**
	 * Builds up handlers for the fields known to the viewer.
	 */
	private static class HandlerBuilder extends AbstractBuilder {
		/**
		 * Holds a null entry per separator step, so its positions match CommandBuilder's command
		 * list.
		 */
		private final List<IHandler> m_handlers = new ArrayList<IHandler>();
		private final ICommandService m_commandService;

		public HandlerBuilder(String sectionidentifier, ICommandService service) {
			super(sectionidentifier);
			m_commandService = service;
		}

		@Override
		public void buildVisibilityConfigurer() {
			m_handlers.add(new FieldConfigureHandler());
		}

		@Override
		public void buildVisibility(Field field) {
			m_handlers.add(new FieldToggleHandler(field, "visible", "visibility.change", true));
		}

		@Override
		public void buildSort(Field field) {
			// Ascending first, then descending, the same order in which CommandBuilder defines the
			// two sort commands.
			m_handlers.add(new FieldSortHandler(field, true));
			m_handlers.add(new FieldSortHandler(field, false));
		}

		@Override
		public void buildMethodField(MethodField field) {
			// Six toggles in the same property order CommandBuilder uses for method-field
			// commands.
			m_handlers.add(new FieldToggleHandler(field, "return_value_visible", "content.change", false));
			m_handlers.add(new FieldToggleHandler(field, "return_value_package_visible", "content.change", false));
			m_handlers.add(new FieldToggleHandler(field, "class_visible", "content.change", true));
			m_handlers.add(new FieldToggleHandler(field, "class_package_visible", "content.change", true));
			m_handlers.add(new FieldToggleHandler(field, "parameter_visible", "content.change", true));
			m_handlers.add(new FieldToggleHandler(field, "parameter_package_visible", "content.change", false));
		}

		@Override
		public void buildMultiField(MultiField field) {
			// One map is shared by all handlers of this multi field and filled as the loop goes,
			// so once the loop ends every handler can map any sibling's command id to its child.
			Map<String, Field> map = new HashMap<String, Field>();
			Field fields[] = field.getSupportedChildren();
			for (Field element : fields) {
				MultiFieldHandler mf = new MultiFieldHandler(m_commandService, field, element, map);
				map.put(getMultiFieldId(field, element), element);
				m_handlers.add(mf);
			}
		}

		public Collection<IHandler> getHandlers() {
			return m_handlers;
		}

		@Override
		public void buildSeparator() {
			// Builds null values as separators
			m_handlers.add(null);
		}
	}

	private static class CommandBuilder extends AbstractBuilder {
		/**
		 * Holds null at separator positions, like the handler list.
		 */
		private final List<Command> m_commands = new ArrayList<Command>();
		private final ICommandService m_commandService;

		public CommandBuilder(ICommandService commandService, String sectionIdentifier) {
			super(sectionIdentifier);
			m_commandService = commandService;
		}

		@Override
		public void buildVisibilityConfigurer() {
			buildCommand(Messages.FieldViewerContributionFactory_CONFIGURE_TEXT, getVisibilityConfigurerId());
		}

		@Override
		public void buildVisibility(Field field) {
			buildFieldCommand(field, getVisibilityId(field));
		}

		@Override
		public void buildSort(Field field) {
			buildFieldCommand(field, getSortOrderId(field, "ascending"));
			buildFieldCommand(field, getSortOrderId(field, "descending"));
		}

		private void buildFieldCommand(Field field, String id) {
			buildCommand(field.getName(), id);
		}

		private void buildCommand(String name, String id) {
			// Every command goes into the field.menu category; a command already defined under the
			// id is returned as it was, keeping its first name.
			m_commands.add(Toolkit.createCommand(m_commandService, name, "field.menu", id));
		}

		@Override
		public void buildMethodField(MethodField field) {
			// All six commands are named after the field, not the property, so their names alone
			// do not tell them apart.
			buildFieldCommand(field, getMethodId(field, "return_value_visible"));
			buildFieldCommand(field, getMethodId(field, "return_value_package_visible"));
			buildFieldCommand(field, getMethodId(field, "class_visible"));
			buildFieldCommand(field, getMethodId(field, "class_package_visible"));
			buildFieldCommand(field, getMethodId(field, "parameter_visible"));
			buildFieldCommand(field, getMethodId(field, "parameter_package_visible"));
		}

		@Override
		public void buildMultiField(MultiField field) {
			Field fields[] = field.getSupportedChildren();
			for (Field element : fields) {
				buildCommand(element.getName(), getMultiFieldId(field, element));
			}
		}

		public Collection<Command> getCommands() {
			return m_commands;
		}

		@Override
		public void buildSeparator() {
			m_commands.add(null);
		}
	}

	/**
	 * Creates a factory contributing to the popup menu with the given id.
	 * 
	 * @param menuId
	 *            the menu id
	 */
	public FieldViewerContributionFactory(Field fields[], IWorkbenchPartSite site, String menuId) {
		// Targets the popup menu with the given id and places entries after its group.viewerSetup
		// group, e.g. popup:myMenu?after=group.viewerSetup.
		super("popup:" + menuId + "?after=" + "group.viewerSetup", "mission.control");
		this.m_fields = fields;
		this.m_site = site;
		this.m_menuId = menuId;
	}

	public Collection<Command> createCommands() {
		CommandBuilder cb = new CommandBuilder(m_site.getService(ICommandService.class), m_menuId);
		construct(cb);
		return cb.getCommands();
	}

	public void createContributionItems(IServiceLocator serviceLocator, IContributionRoot additions) {
		// Each call builds a new ContributionBuilder with an empty item cache, so items are not
		// reused across calls.
		construct(new ContributionBuilder(additions, serviceLocator, m_menuId, m_fields));
	}

	public Collection<IHandler> createHandlers() {
		HandlerBuilder hb = new HandlerBuilder(m_menuId, m_site.getService(ICommandService.class));
		construct(hb);
		return hb.getHandlers();
	}

	/**
	 * Order matters: for ContributionBuilder it fixes the menu layout, and for the other two
	 * builders it fixes the positions in the returned lists.
	 */
	public void construct(AbstractBuilder builder) {
		constructVisibiltyToggles(builder);
		constructVisibilityConfigurer(builder);
		constructSortSelection(builder);
		constructSpecialized(builder);
	}

	/**
	 * True when any field is a MultiField or a MethodField, the only types the specialized step
	 * acts on.
	 */
	private boolean hasSpecialField() {
		for (Field field : m_fields) {
			if (field instanceof MultiField) {
				return true;
			}
			if (field instanceof MethodField) {
				return true;
			}
		}
		return false;
	}

	private void constructSpecialized(AbstractBuilder builder) {
		if (hasSpecialField()) {
			builder.buildSeparator();
		}

		// Fields of other types get no specialized entry.
		for (Field field : m_fields) {
			if (field instanceof MultiField) {
				builder.buildMultiField((MultiField) field);
			}
			if (field instanceof MethodField) {
				builder.buildMethodField((MethodField) field);
			}
		}
	}

	private void constructVisibilityConfigurer(AbstractBuilder builder) {
		// A viewer with a single field gets no configure entry, and likewise no visibility
		// toggles.
		if (m_fields.length > 1) {
			builder.buildVisibilityConfigurer();
		}
	}

	private void constructVisibiltyToggles(AbstractBuilder builder) {
		if (m_fields.length > 1) {
			// Example: with 12 fields only indices 0 to 9 get toggles; with 1 field none.
			for (int n = 0; n < m_fields.length && n < MAX_FIELD_ITEMS; n++) {
				builder.buildVisibility(m_fields[n]);
			}
		}
	}

	private void constructSortSelection(AbstractBuilder builder) {
		// Runs for every field regardless of count or visibility, so sort commands and handlers
		// exist even for fields the menu currently hides.
		for (Field field : m_fields) {
			builder.buildSort(field);
		}
	}
}

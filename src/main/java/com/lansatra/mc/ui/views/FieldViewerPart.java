/*
 * Viewer part whose data is described by Field instances made from prototypes at construction.
 * When the control is built, it restores field state from its own section of the dialog settings.
 * It then lays out an optional top control above the viewer and registers field command handlers,
 * a menu contribution factory and a toolbar edit action with the site and view. On dispose it
 * writes field state back to the same section and disposes each field.
 */
package com.lansatra.mc.ui.views;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.fields.FieldTableEditAction;
import com.lansatra.mc.ui.fields.FieldToolkit;
import com.lansatra.mc.ui.handlers.FieldViewerContributionFactory;
import com.lansatra.mc.ui.handlers.MCContextMenuManager;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.site.HandlerActivator;
import com.lansatra.mc.ui.site.MenuFactoryActivator;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;

public abstract class FieldViewerPart extends ViewerPart {

	private final IDialogSettings m_settings;
	private final Field[] m_fields;
	private MenuManager m_menuManager;

	public FieldViewerPart(Field[] fieldPrototypes, String viewerIdentifier, IDialogSettings settings) {
		super(viewerIdentifier);
		m_settings = settings;
		// This runs inside the constructor before any subclass fields are set, so overrides of
		// createFieldInstances cannot use them.
		m_fields = createFieldInstances(fieldPrototypes);
	}

	protected Field[] createFieldInstances(Field[] fieldPrototypes) {
		return FieldToolkit.instantiateFieldArray(fieldPrototypes);
	}

	protected final IDialogSettings getSettings() {
		return m_settings;
	}

	protected final Field[] getFields() {
		return m_fields;
	}

	/**
	 * Field state is loaded before the viewer is created, so the viewer starts from the restored
	 * settings.
	 */
	@Override
	protected final Composite createViewerClient(Composite parent) {
		loadDialogSettings(getSettings());
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(MCLayoutFactory.createMarginFreeFormPageLayout());
		loadDialogSettings(getSettings());
		
		Control top = createTop(container);
		if (top != null) {
			// The top row takes extra width but no extra height.
			GridData topLayout = new GridData(SWT.FILL, SWT.FILL, true, false);
			top.setLayoutData(topLayout);
		}
		
		// The subclass supplies the viewer, which fills all space left below the top row.
		m_viewer=createViewer(container);

		GridData viewerLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_viewer.getControl().setLayoutData(viewerLayout);
		setupFieldMenu();
		setupContextMenu();
		// Unlike the base version, this returns the viewer control rather than the container.
		return (Composite) m_viewer.getControl();
	}

	/**
	 * Hook for subclasses; returning null leaves only the viewer in the container.
	 */
	protected Control createTop(Composite container) {
		return null;
	}

	/**
	 * This runs from createViewerClient, so its registrations exist before createPartControl
	 * activates the site.
	 */
	protected void setupFieldMenu() {
		setupSelectionProvider();
		registerFieldFactoryContributions();
		initializeToolbar();

	}

	/**
	 * Commands and handlers are paired by iteration order, so the factory must return them in
	 * matching order, and a pair with a null member is skipped. On a size mismatch nothing is
	 * registered, not even the menu factory, and a severe message is logged.
	 */
	protected void registerFieldFactoryContributions() {
		FieldViewerContributionFactory fvcf = new FieldViewerContributionFactory(getFields(), getViewSite(), getSectionIdentifier());
		Collection<Command> commands = fvcf.createCommands();
		Collection<IHandler> handlers = fvcf.createHandlers();
		if (commands.size() == handlers.size()) {
			Iterator<Command> commandIterator = commands.iterator();
			Iterator<IHandler> handlerIterator = handlers.iterator();
			while (handlerIterator.hasNext() && commandIterator.hasNext()) {
				Command command = commandIterator.next();
				IHandler handler = handlerIterator.next();
				if (command != null && handler != null) {
					getMCSite().registerActivator(new HandlerActivator(command.getId(), handler));
				}
			}
			getMCSite().registerActivator(new MenuFactoryActivator(fvcf));
		} else {
			UIPlugin.getDefault().getLogger().severe(
					"The naumber of handlers dosen't match the number of commands. The context menu will not be complete for"
							+ getSectionIdentifier());
		}
	}

	/**
	 * The section is created on the first save, so later loads find it.
	 */
	protected void saveDialogSettings(IDialogSettings settings) {
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());
		if (tableSettings == null) {
			tableSettings = settings.addNewSection(getSectionIdentifier());
		}
		FieldToolkit.fillDialogSettingsFromFields(getFields(), tableSettings);
	}

	/**
	 * With no saved section, the fields keep their current state.
	 */
	protected void loadDialogSettings(IDialogSettings settings) {
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());
		if (tableSettings != null) {
			FieldToolkit.fillFieldsFromDialogSettings(tableSettings, getFields());
		}
	}

	/**
	 * Same steps as the base version: the lazily built context menu is attached to the viewer
	 * control and registered with the site.
	 */
	@Override
	// Here we are adding the menumanager
	protected void setupContextMenu() {
		MenuManager menuManager = getMenuManager();
		if (menuManager != null) {
			Control control = getViewer().getControl();
			Menu menu = menuManager.createContextMenu(control);
			control.setMenu(menu);
			getMCSite().registerContextMenu(menuManager, getViewer());
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.ui.part.ViewPart#dispose()
	 */
	@Override
	public void dispose() {
		// Settings are saved after the base dispose has deactivated the site. Fields are disposed
		// last because the save still reads them.
		super.dispose();
		saveDialogSettings(getSettings());
		Field[] fields = getFields();
		if (fields != null) {
			for (Field field : fields) {
				field.dispose();
			}
		}
	}

	/**
	 * The same edit action instance goes into both the view toolbar and the view menu.
	 */
	private void initializeToolbar() {

		IActionBars bars = getViewSite().getActionBars();
		FieldTableEditAction ftea = new FieldTableEditAction(getSettings());
		ftea.setFields(getFields());
		bars.getToolBarManager().add(ftea);
		bars.getMenuManager().add(ftea);
	}

	/**
	 * Created lazily, so every call returns the same manager for this part.
	 */
	@Override
	protected MenuManager getMenuManager() {
		if (m_menuManager == null) {
			m_menuManager = new MCContextMenuManager(getSectionIdentifier());
		}
		return m_menuManager;
	}

}

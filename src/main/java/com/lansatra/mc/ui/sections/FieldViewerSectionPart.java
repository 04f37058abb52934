package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.fields.FieldTableEditAction;
import com.lansatra.mc.ui.fields.FieldToolkit;
import com.lansatra.mc.ui.handlers.FieldMenus;
import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Viewer section part for use with a field viewer.
 */
public abstract class FieldViewerSectionPart extends ViewerSectionPart {

	private final IDialogSettings m_settings;
	private final Field[] m_fields;

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            the parent composite
	 * @param toolkit
	 *            the form toolkit
	 * @param style
	 *            the rendering style used when creating the section
	 * @param sectionIdentifier
	 *            an identifier to store the sections state between sessions
	 * @param fieldPrototypes
	 *            a set of field prototypes to configure this viewer
	 * @param settings
	 *            the settings table
	 */
	public FieldViewerSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier,
			Field[] fieldPrototypes, IDialogSettings settings) {
		super(parent, toolkit, style, sectionIdentifier);
		m_settings = settings;
		// Each part works on its own field instances made from the prototypes. Settings loading
		// and disposal touch only these copies, never the prototypes.
		m_fields = createFieldInstances(fieldPrototypes);
	}

	/**
	 * Creates a new set of fields using fieldPrototypes as templates.
	 *
	 * @param fieldPrototypes
	 *            an array with all fields to create
	 * @return the new field instances
	 */
	protected Field[] createFieldInstances(Field[] fieldPrototypes) {
		return FieldToolkit.instantiateFieldArray(fieldPrototypes);
	}

	/**
	 * Creates the composite containing the viewer that fills the form client area.
	 *
	 * @param form
	 *            the form object
	 * @param formToolkit
	 *            the toolkit used to create the form controls
	 * @param parent
	 *            the parent control which is the client area composite
	 * @return the viewer composite
	 */
	protected abstract Composite createFieldViewerClient(IManagedForm form, FormToolkit formToolkit, Composite parent);

	/**
	 * @return settings section for this table
	 */
	protected IDialogSettings getSettings() {
		return m_settings;
	}

	/**
	 * @return fields used by this section
	 */
	protected Field[] getFields() {
		return m_fields;
	}

	/**
	 * Loads the settings, installs the field actions and menus and creates the viewer client.
	 *
	 * @param form
	 *            the managed form used
	 * @param formToolkit
	 *            the form toolkit
	 * @param parent
	 *            the parent composite
	 * @return a composite filled with the viewer
	 */
	@Override
	protected final Composite createViewerClient(IManagedForm form, FormToolkit formToolkit, Composite parent) {
		// Saved settings are applied to the fields before the edit action, menus and viewer are
		// built from them.
		loadDialogSettings(getSettings());
		// Only sections with a title get the FieldTableEditAction.
		if (hasTitle()) {
			FieldTableEditAction ftea = new FieldTableEditAction(getSettings());
			ftea.setFields(getFields());
			getMCToolBarManager().add(ftea);
		}
		FieldMenus.install(getMenuManager(), getFields());
		return createFieldViewerClient(form, formToolkit, parent);
	}

	/**
	 * Save the visible columns etc. of the viewer table in settings.
	 *
	 * @param settings
	 *            the settings table
	 */
	protected void saveDialogSettings(IDialogSettings settings) {
		// Settings live in a subsection named by the section identifier, created on first save.
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());

		if (tableSettings == null) {
			tableSettings = settings.addNewSection(getSectionIdentifier());
		}
		FieldToolkit.fillDialogSettingsFromFields(getFields(), tableSettings);
	}

	/**
	 * Load the visible columns etc. to the viewer table from settings.
	 *
	 * @param settings
	 *            the settings table
	 */
	protected void loadDialogSettings(IDialogSettings settings) {
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());

		// Without a saved subsection the fields keep their prototype values.
		if (tableSettings != null) {
			FieldToolkit.fillFieldsFromDialogSettings(tableSettings, getFields());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void dispose() {
		// Field state is saved after super.dispose(), from the field objects rather than widgets.
		// Fields are disposed only after their state is saved.
		super.dispose();
		saveDialogSettings(getSettings());
		Field[] fields = getFields();
		if (fields != null) {
			for (Field field : fields) {
				field.dispose();
			}
		}
	}
}

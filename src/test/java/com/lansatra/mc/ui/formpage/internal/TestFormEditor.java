/*
 * Provides the form editor and pages the tests open by ID and EMPTY_ID.
 * initializeFormPageContributions loads the contributions registered for the editor's site id,
 * sorts and initializes them, and arranges them in groups; with none, it shows one placeholder
 * page. Every item of every group is added as a page up front; the selector is then given the
 * groups and its active group is shown. Page records its dirty flag and memento value and creates
 * named widgets that the command tests look up.
 */
package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.formpage.FormPageContribution;
import com.lansatra.mc.ui.formpage.FormPageContributionFactory;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.FormPageContributionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableEditor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * The form editor of the tests, with its input and pages; fragment.xml registers it and its pages.
 */
public class TestFormEditor extends ToolbarFormEditor {
	/**
	 * Both ids must match the editor ids registered in fragment.xml.
	 */
	public static final String ID = "com.lansatra.mc.ui.tests.editor"; //$NON-NLS-1$
	public static final String EMPTY_ID = "com.lansatra.mc.ui.tests.editor.empty"; //$NON-NLS-1$

	/**
	 * Input does not exist and has no persistable element, so the editor is opened fresh each time
	 * and is not restored.
	 */
	public static class Input implements IEditorInput {
		public boolean exists() {
			return false;
		}

		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		public String getName() {
			return "Test"; //$NON-NLS-1$
		}

		public IPersistableElement getPersistable() {
			return null;
		}

		public String getToolTipText() {
			return getName();
		}

		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}
	}

	/** A page with named widgets that keeps its dirty flag and memento state. */
	public static class Page extends MCFormPage implements IPersistableEditor, IExecutableExtension {
		/**
		 * Comes from the "id" attribute of the page's configuration element, set when the
		 * extension is created.
		 */
		String m_id;
		boolean m_dirty;
		String m_state;
		public Text m_text;
		public StyledText m_styledText;

		public void setInitializationData(IConfigurationElement config, String property, Object data) {
			m_id = config.getAttribute("id"); //$NON-NLS-1$
		}

		@Override
		public String getId() {
			return m_id;
		}

		@Override
		public boolean isDirty() {
			return m_dirty;
		}

		@Override
		public void doSave(IProgressMonitor monitor) {
			// Saving only clears the dirty flag, which is enough for the editor's isDirty to turn
			// false.
			m_dirty = false;
		}

		public void saveState(IMemento memento) {
			// Keying by page id lets every page write to the same memento without overwriting
			// another.
			memento.putString(m_id, "saved " + m_id); //$NON-NLS-1$
		}

		public void restoreState(IMemento memento) {
			// Yields null if no value was saved under this page's id.
			m_state = memento.getString(m_id);
		}

		@Override
		protected void createFormContent(IManagedForm managedForm) {
			// The superclass builds the form first; the widgets below are then added to its body.
			super.createFormContent(managedForm);
			Composite body = managedForm.getForm().getBody();
			body.setLayout(new GridLayout());
			FormToolkit toolkit = managedForm.getToolkit();
			m_text = toolkit.createText(body, "old"); //$NON-NLS-1$
			// The Text and the StyledText share the name "field" so that tests can check a
			// repeated name.
			m_text.setData("name", "field"); //$NON-NLS-1$ //$NON-NLS-2$
			m_styledText = new StyledText(body, SWT.BORDER);
			m_styledText.setData("name", "field"); //$NON-NLS-1$ //$NON-NLS-2$
			toolkit.createButton(body, "Press", SWT.PUSH).setData("name", "press"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			new Combo(body, SWT.READ_ONLY).setData("name", "choice"); //$NON-NLS-1$ //$NON-NLS-2$
			// The column gets text but no name, so it can only be found by its text "Col".
			new TableColumn(toolkit.createTable(body, SWT.NONE), SWT.NONE).setText("Col"); //$NON-NLS-1$
		}
	}

	/** A page that cannot be initialized. */
	public static class FailingPage extends Page {
		@Override
		public void initialize(FormEditor editor) {
			// Throwing here makes the editor leave this page out, which FormEditorTest checks with
			// findPage("failing").
			throw new IllegalStateException("fails on purpose"); //$NON-NLS-1$
		}
	}

	@Override
	protected void initializeFormPageContributions() {
		List<FormPageContribution> contribs = new ArrayList<FormPageContribution>();
		new FormPageContributionFactory(getSite(), getSite().getId()).addFormPageContributionsTo(contribs);
		// Sorting before the groups are built makes group and page order follow placement.
		FormPageContributionToolkit.sortRecursively(contribs);
		FormPageContributionToolkit.initializeContributionsWithEditor(contribs, this);
		List<FormPageContributionGroup> groups = FormPageContributionToolkit.transformToTwoLevels(contribs);
		// With no groups, a visible placeholder item is wrapped into a group of its own, so the
		// editor still gets one page.
		if (groups.isEmpty()) {
			FormPageContributionItem none = new NoExtensionPointContributionItem(this);
			none.setVisible(Boolean.TRUE);
			groups = FormPageContributionToolkit.transformToTwoLevels(Collections.<FormPageContribution> singletonList(none));
		}
		try {
			// Pages of groups that are not showing are added too, so findPage and saving reach
			// them before any group switch.
			for (FormPageContributionItem item : FormPageContributionToolkit.flatten(groups,
					FormPageContributionItem.class, Integer.MAX_VALUE, true)) {
				addFormPageContributionItem(item, getEditorInput());
			}
		} catch (PartInitException e) {
			// The override cannot throw PartInitException, so it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		// The selector receives the groups only after every page exists, and then its active group
		// is shown.
		getSelectorPart().init(groups);
		show(getSelectorPart().getActive(), true);
	}

	public CTabFolder getFolder() {
		// The editor's container is a CTabFolder, so the cast holds.
		return (CTabFolder) getContainer();
	}

	/** The navigator's toolbar, beside the tab folder's parent; null if there is none. */
	public ToolBar getNavigator() {
		// Scans the children of the folder's grandparent and returns the first toolbar held as the
		// first child of a composite.
		for (Control c : getContainer().getParent().getParent().getChildren()) {
			if (c instanceof Composite && ((Composite) c).getChildren().length > 0
					&& ((Composite) c).getChildren()[0] instanceof ToolBar) {
				return (ToolBar) ((Composite) c).getChildren()[0];
			}
		}
		return null;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySheetPage.class) {
			// Each request builds new property sheets.
			return adapter.cast(createWorkBenchPropertySheets());
		}
		return super.getAdapter(adapter);
	}

	public int promptToSaveOnClose() {
		// DEFAULT leaves the save prompt to the workbench's usual handling; the tests close with
		// save set to false.
		return DEFAULT;
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}

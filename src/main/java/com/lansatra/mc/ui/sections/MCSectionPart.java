package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.misc.HelpSupport;
import com.lansatra.mc.ui.misc.MCToolBarManager;
import com.lansatra.mc.ui.site.IServiceRegistry;
import com.lansatra.mc.ui.site.SectionSite;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public abstract class MCSectionPart extends SectionPart implements HelpListener {
	public static final int BORDER_WIDTH = 1;
	public static final int HEIGHT_HINT = 50;
	public static final int WIDTH_HINT = 50;

	public final static int DEFAULT_NO_TITLE_STYLE = Section.NO_TITLE;
	public final static int DEFAULT_TITLE_STYLE = Section.TITLE_BAR;
	public final static int DEFAULT_TITLE_DESCRIPTION_STYLE = Section.TITLE_BAR | Section.DESCRIPTION;
	public final static int DEFAULT_TWISTIE_STYLE = Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED;
	public final static int DEFAULT_TWISTIE_DESCRIPTION_STYLE = Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED
			| Section.DESCRIPTION;

	private String m_sectionIdentifier;
	private String m_helpContextID;
	protected final FormToolkit m_toolkit;
	protected MCToolBarManager m_toolBarManager;
	private SectionSite m_sectionSite;
	private IAction m_action;
	private boolean m_initializedModel;

	public MCSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style);
		m_toolkit = toolkit;
		m_sectionIdentifier = sectionIdentifier;
		getSection().setData("name", m_sectionIdentifier); //$NON-NLS-1$
		/* Set help for the section action by looking at the factory and
         * then see if a HelpContextID has been preset
         * via HelpSupport.setHelpContextID(Section)
         */
		if (HelpSupport.getHelpAction(sectionIdentifier) != null) {
			m_helpContextID = sectionIdentifier;
		}
		// Checked after the section identifier, so an action registered for the class name wins; a
		// context ID preset on the section overrides both.
		if (HelpSupport.getHelpAction(getClass().getName()) != null) {
			m_helpContextID = getClass().getName();
		}
		if (HelpSupport.getHelpContextID(getSection()) != null) {
			m_helpContextID = HelpSupport.getHelpContextID(getSection());
		}
	}

	public SectionSite getSite() {
		return m_sectionSite;
	}

	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		// Must follow super.initialize, because getFormContainerSite and getParentService read
		// getManagedForm(), which is null until then.
		m_sectionSite = new SectionSite(m_sectionIdentifier, getFormContainerSite(), getParentService());
		// The tool bar may already exist if getMCToolBarManager() was called earlier; creating it
		// twice would replace the section's text client.
		if (m_toolBarManager == null) {
			createToolBarManager();
		}
		updateHelpAction();
	}

	protected void setSectionIdentifier(String identifier) {
		if (m_sectionSite != null) {
			m_sectionSite.setIdentifier(identifier);
		}
		m_sectionIdentifier = identifier;
		getSection().setData("name", m_sectionIdentifier); //$NON-NLS-1$
	}

	private IServiceRegistry getParentService() {
		IManagedForm form = getManagedForm();
		if (getManagedForm() != null) {
			Object container = form.getContainer();
			if (container instanceof IServiceRegistry) {
				return (IServiceRegistry) container;
			}
		}
		return null;
	}

	public String getSectionIdentifier() {
		return m_sectionIdentifier;
	}

	/**
	 * Only acts when a help action exists for the current context ID; a null lookup leaves any
	 * previous action and help listener in place.
	 */
	protected void updateHelpAction() {
		IAction newAction = HelpSupport.getHelpAction(getHelpContextID());
		if (newAction != null) {
			// Removing the old action and listener first keeps exactly one help button and one
			// help listener registered.
			if (m_action != null) {
				getMCToolBarManager().remove(m_action);
				m_action = null;
				getSection().removeHelpListener(this);
			}
			m_action = newAction;
			getMCToolBarManager().add(m_action, 30);
			getSection().addHelpListener(this);
		}
	}

	public void setHelpContextID(String contextID) {
		m_helpContextID = contextID;
		updateHelpAction();
	}

	protected String getHelpContextID() {
		return m_helpContextID;
	}

	/**
	 * True for either a full or a short title bar.
	 */
	protected boolean hasTitle() {
		if ((getSection().getExpansionStyle() & Section.TITLE_BAR) != 0 || (getSection().getExpansionStyle() & Section.SHORT_TITLE_BAR) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public void helpRequested(HelpEvent e) {
		if (m_action != null) {
			m_action.run();
		}
	}

	public MCToolBarManager getMCToolBarManager() {
		if (m_toolBarManager == null) {
			createToolBarManager();
		}
		return m_toolBarManager;
	}

	private void createToolBarManager() {
		m_toolBarManager = new MCToolBarManager(getSection());
		// The tool bar becomes the section's text client, so it is shown in the title area.
		getSection().setTextClient(m_toolBarManager.getToolBar());
	}

	/**
	 * Sets the focus to the part.
	 * Default implementation will try give focus to the section but
	 * can be overridden to set focus to one of the clients. The standard usage is
	 * {@code getSection().setFocus()}.
	 */
	@Override
	public void setFocus() {
		if (getSection() != null && !getSection().isDisposed()) {
			getSection().setFocus();
		}
	}

	protected IWorkbenchPartSite getFormContainerSite() {
		IManagedForm form = getManagedForm();
		if (getManagedForm() != null) {
			Object container = form.getContainer();
			if (container instanceof IWorkbenchPart) {
				return ((IWorkbenchPart) container).getSite();
			}
		}
		return null;
	}

	/**
	 * Dispose the part and release all resources.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (m_toolBarManager != null) {
			m_toolBarManager.dispose();
			m_toolBarManager = null;
		}
		if (m_sectionSite != null) {
			m_sectionSite.dispose();
		}
	}

	/**
	 * Returns the form toolkit.
	 *
	 * @return the form toolkit
	 */
	protected FormToolkit getFormToolkit() {
		return m_toolkit;
	}

	/**
	 * Returns the form this part is hosted in.
	 *
	 * @return the form this part is hosted in
	 */
	protected ScrolledForm getForm() {
		// Only valid after initialize(IManagedForm); before that getManagedForm() is null.
		return getManagedForm().getForm();
	}

	/**
	 * Returns the input for the part. Should be the same as the input for the form containing this
	 * part.
	 *
	 * @return the input for the part as declared by the form
	 */
	protected Object getInput() {
		return getManagedForm().getInput();
	}

	/**
	 * Final so the order always holds: initializePart once, then refreshPart, then
	 * markPartRefreshed.
	 */
	@Override
	public final void refresh() {
		if (!m_initializedModel) {
			// The flag is set before initializePart runs, so a refresh triggered from inside it
			// does not initialize again.
			m_initializedModel = true;
			initializePart();
		}
		refreshPart();
		markPartRefreshed();
	}

	/**
	 * Called on every refresh; override to refresh the content of the part.
	 */
	public void refreshPart() {
	}

	/**
	 * Marks the part as refreshed. Called after {@link #refreshPart()}.
	 */
	protected void markPartRefreshed() {
		super.refresh();
	}

	/**
	 * Called the first time the section is about to be refreshed. Guaranteed to be called before
	 * any call to {@link #refreshPart()} and after {@link #initialize(IManagedForm)}. Used as a
	 * step towards on demand initialization.
	 */
	protected void initializePart() {
	}

	protected boolean isPartInitialized() {
		return m_initializedModel;
	}

	/**
	 * In accessibility mode the section also shows its description.
	 */
	public static int getAccessibilityDescriptionStyle() {
		if (UIPlugin.getDefault().getAccessibilityMode()) {
			return Section.TITLE_BAR | Section.DESCRIPTION;
		}
		return Section.TITLE_BAR;
	}
}

package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.FormPageContributionItem;
import com.lansatra.mc.ui.formpage.IFormPageSelectorPart;
import com.lansatra.mc.ui.idesupport.StandardPerspective;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.part.MultiPageEditorSite;

/**
 * A form editor that shows the pages of one contribution group at a time as tabs, with a
 * navigator selector to switch between groups.
 * <br>
 * Note: The default addPage behaviour of this MultiPageEditorPart cannot be used. Pages are
 * contributed in {@link #initializeFormPageContributions()} instead.
 */
public abstract class ToolbarFormEditor extends MCFormEditor {
	/**
	 * Thrown by every public addPage. Pages enter only through addFormPageContributionItem, which
	 * calls super.addPage directly.
	 */
	private static final class AddPageNotSupportedException extends RuntimeException {
		private static final long serialVersionUID = -6808162764192677901L;

		public AddPageNotSupportedException() {
			super("AddPage not supported. Use addCategory and addCategoryPage instead.");
		}

	}

	/**
	 * Tab name of bottom tab position.
	 */
	public final static String BOTTOM = "bottom";
	/**
	 * Tab name of Top tab position.
	 */
	public final static String TOP = "top";
	/**
	 * Tab name of left navigator position.
	 */
	public final static String LEFT = "left";
	/**
	 * Tab name of right navigator position.
	 */
	public final static String RIGHT = "right";

	/*
	 * The editor page position
	 */
	private String m_navigatorPosition = LEFT;
	private String m_tabPosition = BOTTOM;
	private IFormPageSelectorPart m_selectorPart;

	// Contains the contribution items for the CTabItems in CTabFolder.
	private List<FormPageContributionItem> m_selectedItems = Collections.emptyList();
	// The group for the current selection.
	private FormPageContributionGroup m_selectedGroup;
	/*
	 * Keeps map of which page is active for each group.
	 */
	private final Map<FormPageContributionGroup, FormPageContributionItem> m_activeForGroupMap = new HashMap<>();
	private Composite m_tabParent;

	/**
	 * Not supported; always throws.
	 */
	public int addPage(IFormPage page) throws PartInitException {
		throw new AddPageNotSupportedException();
	}

	/**
	 * Not supported; always throws.
	 */
	public void addPage(int index, IFormPage page) throws PartInitException {
		throw new AddPageNotSupportedException();
	}

	@Override
	public void setFocus() {
		// Falls back to the tab folder when the selector cannot take focus. m_selectorPart is set
		// in createPageContainer, so this must not run before the part control exists.
		if (!m_selectorPart.tryFocus()) {
			getContainer().setFocus();
		}
	}

	/**
	 * Not supported; always throws.
	 */
	@Override
	public int addPage(Control control) {
		throw new AddPageNotSupportedException();
	}

	/**
	 * Not supported; always throws.
	 */
	@Override
	public void addPage(int index, Control control) {
		throw new AddPageNotSupportedException();
	}

	/**
	 * Not supported; always throws.
	 */
	@Override
	public int addPage(IEditorPart editor, IEditorInput input) {
		throw new AddPageNotSupportedException();
	}

	/**
	 * Not supported; always throws.
	 */
	@Override
	public void addPage(int index, IEditorPart editor, IEditorInput input) {
		throw new AddPageNotSupportedException();
	}

	/**
	 * Not supported; always throws.
	 */
	@Override
	public final void addPages() {
		throw new AddPageNotSupportedException();
	}

	/**
	 * Don't use this as the invariant (index(formPart/CTabItem)==index(page in MultiPageEditorPart))
	 * is no longer true. The new invariant is:
	 * (index(formPart/CTabFolderItem)==index(contribution in the 'newly created group (aka
	 * m_selectedGroup'))).
	 */
	protected int getAbsolutPageIndex(FormPageContributionItem item) {
		// We rely on the fact that pages from the current showing group always work
		// AND
		// that they are appended to the end.
		for (int index = 0; index < this.pages.size(); index++) {
			// Identity comparison; -1 when the item's page was never added or has been removed.
			if (this.pages.get(index) == item.getFormPage()) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * This is where the sub-classes are intended to add the FormPageContributions.
	 */
	protected abstract void initializeFormPageContributions();

	/*
	 * Appends the page of the item to this editor and sets its label and icon.
	 */
	public void addFormPageContributionItem(FormPageContributionItem item, IEditorInput editorInput)
			throws PartInitException {
		// Pages are always appended, so the index is the current size of pages.
		int index = this.pages.size();
		addPageSafe(index, item.getFormPage(), getEditorInput());
		// A page that failed to initialize was not added, so it has no tab to label.
		if (!pages.contains(item.getFormPage())) {
			return;
		}
		setPageImage(index, item.getIcon());
		setPageText(index, item.getLabel());
		// As we have access to the item anyway now, we can set label and icon on every
		// iteration.
		ScrolledForm form = item.getFormPage().getManagedForm().getForm();
		form.setText(item.getLabel());
		form.setImage(item.getIcon());
	}

	private void addPageSafe(int index, IFormPage page, IEditorInput editorInput) {
		try {
			// If doing this we actually give up full control on how tabs are positioned
			// and how
			// the page is configured. We might need to re-think this if clients has
			// specific
			// needs, but it will require some general thinking.
			super.addPage(index, page, editorInput);
		} catch (PartInitException e) {
			// A page that fails to initialize is logged and not added; the loading of other
			// contributions continues.
			UIPlugin.getDefault().getLogger().log(
					Level.SEVERE,
					"Could not add a FormPageContribution of class " + page.getClass().getName()
							+ ". Page will be removed.", e);
		}
	}

	@Override
	protected void configurePage(int index, IFormPage page) throws PartInitException {
		setPageText(index, page.getTitle());
		page.setIndex(index);
		registerPage(index, page);
	}

	private void registerPage(int index, Object page) throws PartInitException {
		// A page already registered is not added again; index -1 appends.
		if (!pages.contains(page)) {
			if (index == -1) {
				pages.add(page);
			} else {
				pages.add(index, page);
			}
		}
	}

	@Override
	public void dispose() {
		// Iterates a snapshot of pages. Each page's failure is logged so the rest are still
		// disposed, and its site is disposed even if the page failed.
		IFormPage[] tempPages = pages.toArray(new IFormPage[pages.size()]);

		for (IFormPage formPage : tempPages) {
			try {
				formPage.dispose();
			} catch (Exception e) {
				UIPlugin.getDefault().getLogger().log(Level.WARNING, "Could not dispose form page!", e);
			}
			disposeSite(formPage.getSite());
		}
		if (getToolkit() != null) {
			getToolkit().dispose();
		}
		m_activeForGroupMap.clear();
		m_selectedItems = null;
		m_selectorPart = null;

		// The editor is now closed with the page inside...
		updateClosedWithEditor();
	}

	private void updateClosedWithEditor() {
		IWorkbenchPage p = getSite().getWorkbenchWindow().getActivePage();
		// Passes true only when the window has no active page left.
		StandardPerspective.setClosedWithEditor(p == null);
	}

	protected void disposeSite(final IWorkbenchPartSite site) {
		// Exceptions are swallowed so one failing site does not stop the dispose loop.
		SafeRunner.run(new ISafeRunnable() {
			public void run() {
				if (site instanceof MultiPageEditorSite) {
					((MultiPageEditorSite) site).dispose();
				}
			}

			public void handleException(Throwable e) {
				// Ignored
			}
		});
	}

	protected void setPageText(int pageIndex, String text) {
		getMultiPageItem(pageIndex).setText(text == null ? "" : text);
	}

	private CTabItem createMultiPageItem(int index, Control control, String title, Image image) {
		CTabItem item = new CTabItem(getMultiPageTabFolder(), SWT.NONE, index);
		item.setControl(control);
		item.setText(title == null ? "" : title);
		item.setImage(image);
		return item;
	}

	private void setMultiPageActivePage(int pageIndex) {
		Assert.isTrue((pageIndex >= 0) && (pageIndex < getPageCount()));
		getMultiPageTabFolder().setSelection(pageIndex);
		this.pageChange(pageIndex);
	}

	private void removeMultiPageItem(int pageIndex) {
		CTabItem item = getMultiPageItem(pageIndex);
		item.dispose();
	}

	private CTabItem getMultiPageItem(int pageIndex) {
		return getMultiPageTabFolder().getItem(pageIndex);
	}

	private CTabFolder getMultiPageTabFolder() {
		return (CTabFolder) getContainer();
	}

	@Override
	protected void createPages() {
		if (TOP.equals(getTabPosition())) {
			// A hack to access the CTabFolder part of the container. It is non API, but it will
			// work.
			// Note: Assume that the super.createPages() only does container=super.createContainer()
			try {
				// Swaps MultiPageEditorPart's private container for a new CTabFolder with tabs on
				// top, in the same parent (m_tabParent). It relies on createPageContainer having
				// set m_tabParent first. If reflection fails, the default bottom folder is kept
				// and only a warning is logged.
				Field containerField = MultiPageEditorPart.class.getDeclaredField("container");
				containerField.setAccessible(true);
				Composite container = (Composite) containerField.get(this);
				container.dispose();
				container = createTopContainer(m_tabParent, SWT.FLAT | SWT.TOP);
				containerField.set(this, container);
			} catch (Exception e) {
				UIPlugin.getDefault()
						.getLogger()
						.warning(
								"Could not access CTabFolder using reflection. "
										+ "Will use default CTabFolder at bottom.");
			}
		}
		createFormPageContributionItems();
	}

	private String getTabPosition() {
		return m_tabPosition;
	}

	private CTabFolder createTopContainer(Composite parent, int style) {
		parent.setLayout(new FillLayout());
		final CTabFolder newContainer = new CTabFolder(parent, style);
		newContainer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The tab index is passed to pageChange, which converts it to a page index.
				int newPageIndex = newContainer.indexOf((CTabItem) e.item);
				ToolbarFormEditor.this.pageChange(newPageIndex);
			}
		});
		return newContainer;
	}

	/**
	 * Create the container where the actual pages are added for this editor.
	 */
	@Override
	protected Composite createPageContainer(Composite parent) {
		Composite container = super.createPageContainer(parent);
		// Creation order sets the position in the grid: selector, sash, main for LEFT/TOP and the
		// reverse for RIGHT/BOTTOM. The returned m_tabParent is where the tab folder is placed.
		if (LEFT.equals(getNavigatorPosition()) || TOP.equals(getNavigatorPosition())) {
			createSelector(container);
			createSash(parent);
			m_tabParent = createMain(parent);
		}
		if (RIGHT.equals(getNavigatorPosition()) || BOTTOM.equals(getNavigatorPosition())) {
			m_tabParent = createMain(parent);
			createSash(parent);
			createSelector(container);
		}
		container.setLayout(createPageContainerLayout());
		return m_tabParent;
	}

	private void createSash(Composite parent) {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		if (isHorizontal()) {
			// A one-pixel strip in the toolbar border color, spanning the width or height
			// depending on the navigator orientation.
			gd.heightHint = 1;
			gd.grabExcessHorizontalSpace = true;
		} else {
			gd.widthHint = 1;
			gd.grabExcessVerticalSpace = true;
		}
		Composite sash = new Composite(parent, SWT.NONE);
		sash.setBackground(getToolkit().getColors().getColor(IFormColors.TB_BORDER));
		sash.setLayoutData(gd);
	}

	private GridLayout createPageContainerLayout() {
		GridLayout layout = new GridLayout();
		// Vertical navigators need three columns for selector, sash and main; horizontal ones
		// stack them in one column.
		layout.numColumns = isHorizontal() ? 1 : 3;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		return layout;
	}

	boolean isHorizontal() {
		if (getNavigatorPosition().equals(TOP) || getNavigatorPosition().equals(BOTTOM)) {
			return true;
		}
		return false;
	}

	private Composite createMain(Composite parent) {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite main = getToolkit().createComposite(parent);
		main.setLayoutData(gridData);
		return main;
	}

	private void createSelector(Composite container) {
		if (UIPlugin.getDefault().getAccessibilityMode()) {
			m_selectorPart = new AccessibilityToolbarPart();
		} else {
			m_selectorPart = new ButtonToolbarSelector(isHorizontal(), getToolkit(), container,
					new Runnable() {
						@Override
						public void run() {
							// Selecting a group in the button toolbar shows it without forcing a
							// rebuild when it is already shown.
							show(m_selectorPart.getActive(), false);
						};
					});
		}
	}

	/**
	 * Shows the pages of the given group as tabs, replacing the tabs currently shown.
	 * @param group
	 *            the group to show
	 * @param forceUpdate
	 *            whether to rebuild the tabs even if the group is already shown
	 */
	public void show(FormPageContributionGroup group, boolean forceUpdate) {
		if (group.equals(m_selectedGroup) && !forceUpdate) {
			return;
		}

		// Caps the remembered pages at 16 groups: one entry is dropped at 16 before the put below.
		// HashMap key order is unspecified, so the dropped group is arbitrary, not the least
		// recently shown.
		if (m_activeForGroupMap.size() > 15) {
			m_activeForGroupMap.remove(m_activeForGroupMap.keySet().iterator().next());
		}
		if (m_selectedGroup != null) {
			// Must run before m_selectedItems is replaced, because getActiveContributionItem maps
			// the selected tab index through the outgoing group's items.
			m_activeForGroupMap.put(m_selectedGroup, getActiveContributionItem());
		}

		int oldPageCount = getPageCount();
		List<FormPageContributionItem> formPageContributionItems = FormPageContributionToolkit
				.flatten(group.getChildren(), FormPageContributionItem.class, Integer.MAX_VALUE,
						true);

		// Get the one that was active last time, and then set that.
		FormPageContributionItem activeItem = m_activeForGroupMap.get(group);
		// With no remembered page, the group's first item is used. An empty group leaves
		// activeItem null and the tab index 0.
		if ((activeItem == null) && !formPageContributionItems.isEmpty()) {
			activeItem = formPageContributionItems.iterator().next();
		}

		int index = 0;
		int activeInGroupLastTime = 0;
		for (FormPageContributionItem item : formPageContributionItems) {
			if (item == activeItem) {
				activeInGroupLastTime = index;
			}
			IFormPage info = item.getFormPage();
			// Precondition: initializeFormPageContributions must already have added every page of
			// the group, so each has a part control.
			if (info.getPartControl() == null) {
				throw new IllegalStateException(
						"You can't call show before the contributions has been initialized.");
			}
			// We don't have to wait for an int to be available in the tabs,
			// We can just create the page directly...
			createMultiPageItem(oldPageCount + index, info.getPartControl().getParent(),
					item.getLabel(), item.getIcon());
			setPageText(oldPageCount + index, item.getLabel());
			index++;
		}

		// Remove the old tabs, except the currently active one.
		int currentActive = super.getActivePage();
		int pickIndex = 0;
		// Old tabs are removed by position, so pickIndex stays 0 until the kept active tab is
		// passed and then becomes 1 to step over it. Example: 3 old tabs with tab 1 active; n=0
		// removes tab 0, n=1 sets pickIndex to 1, n=2 removes the tab now at 1, leaving the old
		// active tab at 0 followed by the new ones.
		for (int n = 0; n < oldPageCount; n++) {
			if (n != currentActive) {
				removeMultiPageItem(pickIndex);
			} else {
				pickIndex = 1;
			}
		}

		// Only do this at the very end...
		// As the getTabIndexFromPageIndex() uses this
		m_selectedItems = formPageContributionItems;
		m_selectedGroup = group;

		// The previously active tab was kept until now; it is the first tab left.
		if (currentActive != -1) {
			removeMultiPageItem(0);
		}
		// Converts the tab position within the group to the page's index in pages. It returns 0 if
		// the tab index is out of range.
		int activePageIndex = getPageIndexFromTabIndex(activeInGroupLastTime);
		setActivePage(activePageIndex);
	}

	private FormPageContributionItem getActiveContributionItem() {
		int selectedIndex = getMultiPageTabFolder().getSelectionIndex();
		// The selection may be -1, or a tab beyond m_selectedItems while group switching leaves
		// extra tabs in the folder; both give null.
		if ((selectedIndex >= 0) && selectedIndex < getMultiPageTabFolder().getItemCount()
				&& (selectedIndex < m_selectedItems.size())) {
			return m_selectedItems.get(selectedIndex);

		} else {
			return null;
		}
	}

	/**
	 * Return the form pages of the currently shown group.
	 */
	public List<IFormPage> getPages() {
		List<IFormPage> list = new ArrayList<>();
		for (FormPageContributionItem i : this.m_selectedItems) {
			list.add(i.getFormPage());
		}
		return list;
	}

	protected void setTabPosition(String position) {
		// Values other than TOP and BOTTOM are ignored. The value is read only in createPages, so
		// later changes do not move the tabs.
		if (TOP.equals(position) || BOTTOM.equals(position)) {
			m_tabPosition = position;
		}
	}

	public IFormPageSelectorPart getSelectorPart() {
		return m_selectorPart;
	}

	/**
	 * Sets the position of the editor navigator panel. Other values are ignored.
	 *
	 * <pre>
	 * editor.setNavigatorPosition(ToolbarFormEditor.LEFT);
	 * editor.setNavigatorPosition(ToolbarFormEditor.RIGHT);
	 * editor.setNavigatorPosition(ToolbarFormEditor.TOP);
	 * editor.setNavigatorPosition(ToolbarFormEditor.BOTTOM);
	 * </pre>
	 *
	 * @param position
	 *            '{@link #LEFT}', '{@link #RIGHT}', '{@link #TOP}' or '{@link #BOTTOM}'
	 */
	protected void setNavigatorPosition(String position) {
		if (TOP.equals(position) || BOTTOM.equals(position) || LEFT.equals(position)
				|| RIGHT.equals(position)) {
			m_navigatorPosition = position;
		}
	}

	/**
	 * Returns the editor navigator position.
	 * @return '{@link #LEFT}', '{@link #RIGHT}', '{@link #TOP}' or '{@link #BOTTOM}'
	 */
	private String getNavigatorPosition() {
		return m_navigatorPosition;
	}

	protected final void createFormPageContributionItems() {
		initializeFormPageContributions();
		getToolkit().adapt(getMultiPageTabFolder());
		getMultiPageTabFolder().setBackground(
				getToolkit().getColors().getColor(IFormColors.TB_BG));
	}

	/*
	 * Helper function for getting the tab page index from a form page index.
	 */
	private int getTabIndexFromPageIndex(int pageIndex) {
		IFormPage fp = (IFormPage) this.pages.get(pageIndex);
		int index = 0;
		for (FormPageContributionItem fpci : this.m_selectedItems) {
			if (fpci.getFormPage() == fp) {
				return index;
			}
			index++;
		}
		// Returns 0 when the page is not in the current group.
		return 0;
	}

	/*
	 * Helper function for getting the form page index from a tab page index.
	 */
	private int getPageIndexFromTabIndex(int tabIndex) {
		// -1 indicates that nothing is selected. In that case, return 0
		// to ensure that the
		// first contributed page will show up.
		if ((tabIndex < 0) || (tabIndex >= this.m_selectedItems.size())) {
			return 0;
		}

		if (this.m_selectedItems.isEmpty()) {
			return 0;
		}

		IFormPage fpg = this.m_selectedItems.get(tabIndex).getFormPage();
		// Matches by identity, not equals.
		for (int index = 0; index < this.pages.size(); index++) {
			if (this.pages.get(index) == fpg) {
				return index;
			}
		}
		return 0;
	}

	@Override
	protected void setActivePage(int pageIndex) {
		// Takes an index into pages, not a tab index. The page is flagged active before the tab
		// selection changes.
		IFormPage activePage = getPageFromIndex(pageIndex);
		if (activePage != null) {
			// Some form part might send out events when activated - notifying
			// this by using a flag as well.
			activePage.setActive(true);
		}
		setMultiPageActivePage(getTabIndexFromPageIndex(pageIndex));
		updateActionBarContributor(pageIndex);
	}

	private IFormPage getPageFromIndex(int pageIndex) {
		if ((pages.size() > pageIndex) && (pages.get(pageIndex) instanceof IFormPage)) {
			return (IFormPage) pages.get(pageIndex);
		}
		return null;
	}

	/**
	 * See FormEditor#setActivePage(String)
	 */
	@Override
	public IFormPage setActivePage(String pageId) {
		for (int i = 0; i < pages.size(); i++) {
			Object page = pages.get(i);
			if (page instanceof IFormPage) {
				IFormPage fpage = (IFormPage) page;
				if (pageId.equals(fpage.getId())) {
					this.setActivePage(i);
					return fpage;
				}
			}
		}
		return null;
	}

	private void updatePageIndices() {
		for (int i = 0; i < pages.size(); i++) {
			Object page = pages.get(i);
			if (page instanceof IFormPage) {
				IFormPage fpage = (IFormPage) page;
				fpage.setIndex(i);
			}
		}
	}

	@Override
	public void removePage(int pageIndex) {
		IFormPage fpage = (IFormPage) pages.get(pageIndex);
		fpage.dispose();
		// Only the entry in pages is removed; the tab stays. Later pages shift down by one, so
		// every stored index is renumbered.
		pages.remove(pageIndex);
		updatePageIndices();
	}

	public void removeMultiPage(int pageIndex) {
		Assert.isTrue((pageIndex >= 0) && (pageIndex < getPageCount()));
		getEditor(pageIndex);
		CTabItem item = getMultiPageItem(pageIndex);
		Control pageControl = item.getControl();
		item.dispose();
		if (pageControl != null) {
			pageControl.dispose();
		}
	}

	@Override
	// The page index of the page shown in the selected tab.
	public final int getActivePage() {
		// Callers get an index into pages, not a tab index. No selection (-1) maps to 0, the first
		// page of the current group.
		return getPageIndexFromTabIndex(super.getActivePage());
	}

	@Override
	public IFormPage getActivePageInstance() {
		// The active page from the current group.
		int index = getActivePage();
		if ((index >= 0) && (index < pages.size())) {
			Object page = pages.get(index);
			if (page instanceof IFormPage) {
				return (IFormPage) page;
			}
		}
		return null;
	}

	protected final IEditorPart getEditor(int pageIndex) {
		if ((pageIndex < 0) || (pageIndex >= pages.size())) {
			return null;
		}

		return (pageIndex < pages.size()) ? (IEditorPart) pages.get(pageIndex) : null;

	}

	@Override
	protected final void pageChange(int tabIndex) {
		int result = this.getPageIndexFromTabIndex(tabIndex);

		if (result != -1) {
			// Since we have hooked in to all form layouts, we have to manage
			// this in the same
			// way as the createPageContainer did it. Hooking this up blindly
			// would cause
			// unnecessary relayouts.
			updateLayoutDeferred(getPageFromIndex(result));

			// This is the only point from where we perform the page change (always)
			super.pageChange(result);
		}
	}

	private void updateLayoutDeferred(IFormPage selectedPage) {
		for (Object fp : pages) {
			if ((fp instanceof IFormPage)
					&& (((IFormPage) fp).getPartControl() instanceof Composite)) {
				Composite form = (Composite) ((IFormPage) fp).getPartControl();
				boolean isSelected = fp == selectedPage;
				boolean layoutDeferred = form.isLayoutDeferred();
				// SWT counts nested setLayoutDeferred calls, so the flag is toggled only when it
				// differs from the wanted state. This leaves only the selected page laid out and
				// every other page deferred, at one level at most.
				if (isSelected == layoutDeferred) {
					form.setLayoutDeferred(!layoutDeferred);
				}
			}
		}
	}
}

/*
 * Abstract multi-page form editor that combines the dirty, save-on-close, save and memento state
 * of all its pages, and keeps a property-sheet helper following the active page. doSave counts the
 * pages that need saving on close, starts a task with that many units and saves each such page
 * with its own sub-monitor. It then fires a dirty-property change. createWorkBenchPropertySheets
 * swaps out any earlier page-change listener, so only one property-sheet object is updated at a
 * time.
 */
package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.misc.WorkbenchPartPropertySheets;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableEditor;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class MCFormEditor extends FormEditor implements ISaveablePart2, IPersistableEditor {

	/**
	 * Set by createWorkBenchPropertySheets and null when no listener is registered, so
	 * cleanUpPageChangeListener removes a listener at most once.
	 */
	private PageChangeListener m_propertySheetPageChangeListener;

	/** Used to update the PropertySheetFactories when changing page. */
	private static class PageChangeListener implements IPageChangedListener {
		private final WorkbenchPartPropertySheets m_page;

		PageChangeListener(WorkbenchPartPropertySheets mpage) {
			m_page = mpage;
		}

		public void pageChanged(PageChangedEvent event) {
			// Only selected pages that are workbench parts update the property sheets; selecting
			// any other page leaves the previous active part in place.
			if (event.getSelectedPage() instanceof IWorkbenchPart) {
				m_page.setActivePart((IWorkbenchPart) event.getSelectedPage());
			}
		}
	}

	/**
	 * Returns true as soon as one page needs saving on close; an editor with no pages returns
	 * false.
	 */
	public boolean isSaveOnCloseNeeded() {
		int count = this.pages.size();
		for (int i = 0; i < count; i++) {
			IFormPage page = (IFormPage) this.pages.get(i);
			if (page.isSaveOnCloseNeeded()) {
				return true;
			}
		}
		return false;
	}

	public boolean isDirty() {
		int count = this.pages.size();
		for (int i = 0; i < count; i++) {
			if (((IFormPage) this.pages.get(i)).isDirty()) {
				return true;
			}
		}
		return false;
	}

	public int getPageCount() {
		return super.getPageCount();
	}

	public void doSave(IProgressMonitor monitor) {
		try {
			// Only pages needing save on close are counted: three pages of which two need saving
			// give two units; with none, nothing is saved and no dirty change is fired.
			int totalWork = getSaveablePageCount();
			if (totalWork > 0) {
				monitor
						.beginTask(MessageFormat.format(Messages.SAVING_X_NUMBER_OF_PARTS0, getTitle()), totalWork);
				doSavePages(monitor, totalWork);
				firePropertyChange(IEditorPart.PROP_DIRTY);
			}
		} finally {
			// Runs in finally, so the monitor is ended even when a page save throws.
			monitor.done();
		}
	}

	protected void doSavePages(IProgressMonitor monitor, int totalWork) {
		monitor.worked(1);
		for (int i = 0; i < this.pages.size(); i++) {
			doSavePage(monitor, (IFormPage) this.pages.get(i));
		}
	}

	protected void doSavePage(IProgressMonitor monitor, IFormPage page) {
		if (page.isSaveOnCloseNeeded()) {
			monitor.subTask(MessageFormat.format(Messages.MCFormEditor_SAVEING_PAGE_X, page.getTitle())); 
			// Each saved page reports into a sub-monitor worth one unit of the parent task.
			page.doSave(new SubProgressMonitor(monitor, 1));
			monitor.worked(1);
		}
	}

	private int getSaveablePageCount() {
		int totalWork = 0;
		for (int i = 0; i < this.pages.size(); i++) {
			IFormPage page = (IFormPage) this.pages.get(i);
			if (page.isSaveOnCloseNeeded()) {
				totalWork++;
			}
		}
		return totalWork;
	}

	/**
	 * Creates the toolkit using the form colors registered in the UI plugin for the display.
	 * @see FormToolkit#getColors() for the list of registered colors.
	 * @param display
	 *            the display to use
	 * @return the factory implementation that all FormPages will use by default
	 */
	protected FormToolkit createToolkit(Display display) {
		return new FormToolkit(UIPlugin.getDefault().getFormColors(display));
	}

	/**
	 * Every page that persists its own state gets the same memento, in page order; saveState below
	 * follows the same order.
	 */
	public void restoreState(IMemento memento) {
		for (int n = 0; n < this.pages.size(); n++) {
			if (this.pages.get(n) instanceof IPersistableEditor) {
				((IPersistableEditor) this.pages.get(n)).restoreState(memento);
			}
		}
	}

	public void saveState(IMemento memento) {
		for (int n = 0; n < this.pages.size(); n++) {
			if (this.pages.get(n) instanceof IPersistableEditor) {
				((IPersistableEditor) this.pages.get(n)).saveState(memento);
			}
		}
	}

	protected final WorkbenchPartPropertySheets createWorkBenchPropertySheets() {
		// Removing the old listener first stops earlier property-sheet objects from being updated
		// on later page changes.
		cleanUpPageChangeListener(); // Previous should not be active anymore

		IWorkbenchPart p = getActivePageInstance();
		// The editor's own page list is passed, with the current active page as the starting
		// active part.
		WorkbenchPartPropertySheets workBenchPropertySheets = new WorkbenchPartPropertySheets((List) this.pages, p);

		m_propertySheetPageChangeListener = new PageChangeListener(workBenchPropertySheets);
		addPageChangedListener(m_propertySheetPageChangeListener);

		return workBenchPropertySheets;
	}

	protected final void cleanUpPageChangeListener() {
		if (m_propertySheetPageChangeListener != null) {
			removePageChangedListener(m_propertySheetPageChangeListener);
			m_propertySheetPageChangeListener = null;
		}
	}
}

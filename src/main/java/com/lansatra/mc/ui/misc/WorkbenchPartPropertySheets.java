/*
 * Shows one property sheet per workbench part inside a single page, stacked so that only the
 * active part's sheet is visible. A proxy page wraps each part. It builds its sheet on first
 * activation, listens to that part's selection provider, and copies the sheet's contributions into
 * the shared action bars. The outer page forwards selection, focus and action bars to the active
 * proxy, and setActivePart changes which proxy's control tops the StackLayout.
 */
package com.lansatra.mc.ui.misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class WorkbenchPartPropertySheets implements IPropertySheetPage {

	/**
	 * Fields other than workbenchPart stay null until createControl runs, and a non-null container
	 * marks the sheet as built.
	 */
	static class PropertySheetProxyPage implements ISelectionChangedListener, IPropertySheetPage {
		IWorkbenchPart workbenchPart;
		IPropertySheetPage sheet;
		Composite container;
		SubActionBars subActionBars;

		PropertySheetProxyPage(IWorkbenchPart part) {
			this.workbenchPart = part;
		}

		public void createControl(Composite parent) {
			// Prefers the part's own property sheet adapter and otherwise falls back to a standard
			// PropertySheetPage.
			Object sheetCandidate = workbenchPart.getAdapter(IPropertySheetPage.class);
			if (sheetCandidate instanceof IPropertySheetPage) {
				sheet = (IPropertySheetPage) sheetCandidate;
			} else {
				sheet = new PropertySheetPage();
			}
			container = new Composite(parent, SWT.NONE);
			// The wrapping container gives setActive one control to stack, whatever the sheet
			// builds inside it.
			container.setLayout(new FillLayout());
			sheet.createControl(container);
			if (workbenchPart.getSite() != null && workbenchPart.getSite().getSelectionProvider() != null) {
				workbenchPart.getSite().getSelectionProvider().addSelectionChangedListener(this);
				// Pushes the current selection straight away, so the new sheet is filled before
				// the next change.
				selectionChanged(workbenchPart, workbenchPart.getSite().getSelectionProvider().getSelection());
			}
		}

		public void selectionChanged(SelectionChangedEvent event) {
			// Drops events once the sheet's control is gone.
			if (sheet.getControl() != null && !sheet.getControl().isDisposed()) {
				sheet.selectionChanged(workbenchPart, event.getSelection());
			}
		}

		/**
		 * Only detaches from the part's selection provider, with the same null checks as
		 * createControl, so a part without a site is skipped.
		 */
		public void dispose() {
			if (workbenchPart.getSite() != null && workbenchPart.getSite().getSelectionProvider() != null) {
				workbenchPart.getSite().getSelectionProvider().removeSelectionChangedListener(this);
			}
		}

		public Control getControl() {
			return container;
		}

		/*
		 * Routes the parent action bars to the property sheet through a SubActionBars, and replaces the
		 * contents of the parent contribution managers with the sheet's items, sorted by id.
		 */
		public void setActionBars(IActionBars parentActionBars) {
			if (parentActionBars == null) {
				return;
			}
			// The SubActionBars is made once per proxy, so the sheet receives its bars only on the
			// first call; later calls just refill the parent managers.
			if (subActionBars == null) {
				subActionBars = new SubActionBars(parentActionBars);
				sheet.setActionBars(subActionBars);
			}
			fillContributionManager(parentActionBars.getToolBarManager(), subActionBars.getToolBarManager());
			fillContributionManager(parentActionBars.getMenuManager(), subActionBars.getMenuManager());
			fillContributionManager(parentActionBars.getStatusLineManager(), subActionBars.getStatusLineManager());
		}

		private void fillContributionManager(IContributionManager parent, IContributionManager child) {
			if (parent != null) {
				// Clearing first makes a switch between parts replace the previous sheet's items
				// instead of adding to them.
				parent.removeAll();

				List<IContributionItem> items = getItemsSortedById(child);

				for (IContributionItem item : items) {
					parent.add(item);
				}
				parent.update(true);
			}
		}

		private List<IContributionItem> getItemsSortedById(IContributionManager child) {
			List<IContributionItem> list = new ArrayList<IContributionItem>();
			list.addAll(Arrays.asList(child.getItems()));

			// Sorts a new list, so the child manager keeps its own order.
			Collections.sort(list, new Comparator<IContributionItem>() {

				public int compare(IContributionItem o1, IContributionItem o2) {
					// items without an id are treated as equal to any other item
					return o1.getId() != null && o2.getId() != null ? o1.getId().compareTo(o2.getId()) : 0;
				}
			});
			return list;
		}

		public void setFocus() {
			sheet.setFocus();
		}

		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			sheet.selectionChanged(part, selection);
		}
	}

	/**
	 * Holds one proxy per part, in constructor order; the first is shown when the initial part has
	 * no proxy.
	 */
	private final ArrayList<PropertySheetProxyPage> m_propertyInfos = new ArrayList<PropertySheetProxyPage>();
	private final StackLayout m_stackLayout = new StackLayout();
	private PropertySheetProxyPage m_activeInfo;
	private IActionBars m_actionBars;
	private Composite m_client;

	public WorkbenchPartPropertySheets(List<IWorkbenchPart> workbenchParts, IWorkbenchPart initialPart) {
		for (IWorkbenchPart p : workbenchParts) {
			m_propertyInfos.add(new PropertySheetProxyPage(p));
		}
		// Null when initialPart matches no part by equals, in which case createControl falls back
		// to the first proxy.
		m_activeInfo = getPropertySheetProxyPage(initialPart);
	}

	public void createControl(Composite parent) {
		m_client = new Composite(parent, SWT.NONE);
		m_client.setLayout(m_stackLayout);
		if (m_activeInfo != null) {
			setActive(m_activeInfo);
		} else {
			if (m_propertyInfos.size() > 0) {
				setActive(m_propertyInfos.get(0));
			}
		}
	}

	public void dispose() {
		for (Iterator<PropertySheetProxyPage> it = m_propertyInfos.iterator(); it.hasNext();) {
			PropertySheetProxyPage info = it.next();
			info.dispose();
		}
		m_propertyInfos.clear();
	}

	public Control getControl() {
		return m_client;
	}

	private void setActive(PropertySheetProxyPage info) {
		// A sheet is built only when its part first becomes active.
		if (info.getControl() == null) {
			info.createControl((Composite) getControl());
		}
		m_stackLayout.topControl = info.getControl();
		// m_actionBars is null until setActionBars is called, and the proxy returns early on null.
		info.setActionBars(m_actionBars);
		// Lays out the parent of this page's client, two levels above the proxy container, so the
		// newly shown sheet gets sized.
		info.getControl().getParent().getParent().layout(true, true);
		m_activeInfo = info;
	}

	public void setActionBars(IActionBars actionBars) {
		this.m_actionBars = actionBars;
		PropertySheetProxyPage active = getActive();
		if (active != null) {
			active.setActionBars(m_actionBars);
		}
	}

	private PropertySheetProxyPage getActive() {
		return m_activeInfo;
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		PropertySheetProxyPage active = getActive();
		if (active != null) {
			active.selectionChanged(part, selection);
		}
	}

	public void setFocus() {
		PropertySheetProxyPage active = getActive();
		if (active != null) {
			active.setFocus();
		}
	}

	private PropertySheetProxyPage getPropertySheetProxyPage(Object page) {
		for (PropertySheetProxyPage info : m_propertyInfos) {
			if (info.workbenchPart.equals(page)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Parts not given to the constructor are ignored, and the current sheet stays shown.
	 */
	public void setActivePart(IWorkbenchPart workbenchPart) {
		PropertySheetProxyPage info = getPropertySheetProxyPage(workbenchPart);
		if (info != null) {
			setActive(info);
		}
	}
}

package com.lansatra.mc.ui;

import com.lansatra.mc.ui.misc.MCActionContributionItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * A MasterDetailsBlock that enables the user to switch orientation of the
 * sashForm.
 */
public abstract class MCMasterDetailsBlock extends MasterDetailsBlock {

	/**
	 * When null, the orientation is neither read from nor written to the preference store.
	 */
	private String m_preferenceId;
	private IManagedForm m_managedForm;

	/**
	 * The default weights for the sashForm. null for 50/50.
	 */
	protected int[] m_weights = null;

	/**
	 * Last state set by user for the sashForm. <code>true</code> for
	 * horizontal, <code>false</code> for vertical orientation.
	 */
	protected boolean m_horizontal = false;

	/**
	 * Create an instance of MasterDetailsBlock with vertical orientation as
	 * default.
	 * 
	 * @see MCMasterDetailsBlock#MCMasterDetailsBlock(String, boolean)
	 */
	public MCMasterDetailsBlock() {
	}

	/**
	 * Create an instance of MasterDetailsBlock. If horizontal orientation is
	 * chosen a <code>SashForm</code> will be created with the style
	 * <code>SWT.VERTICAL</code> else <code>SWT.HORIZONTAL</code>.
	 * 
	 * @param id
	 *            Preferencestore id to use to store orientation change
	 *            preference
	 * @param defaultHorizontal
	 *            If orientation should default to horizontal or vertical
	 *            orientation of the <code>SashForm</code>.
	 */
	public MCMasterDetailsBlock(String id, boolean defaultHorizontal) {
		m_preferenceId = id;
		if (m_preferenceId != null) {
			UIPlugin.getDefault().getPreferenceStore().setDefault(m_preferenceId, defaultHorizontal);
		}
		// Read after setDefault, so an unset preference yields defaultHorizontal. Without an id
		// this is always false.
		m_horizontal = getHorizontal();
	}

	/**
	 * Get last horizontal state set by user for the sashForm.
	 * 
	 * @return <code>true</code>=horizontal <code>false</code>=vertical
	 */
	private boolean getHorizontal() {
		if (m_preferenceId != null) {
			return UIPlugin.getDefault().getPreferenceStore().getBoolean(m_preferenceId);
		}
		return false;
	}

	/**
	 * Store the preference about the orientation of the SashForm.
	 * 
	 * @param horizontal
	 */
	private void storeHorizontal(boolean horizontal) {
		if (m_preferenceId != null) {
			UIPlugin.getDefault().getPreferenceStore().setValue(m_preferenceId, horizontal);
		}
	}

	/**
	 * SashForm creates and replaces its Sash children during layout. The paint and hover listeners
	 * are therefore re-hooked after every layout and whenever a non-sash child is resized.
	 */
	class MDSashForm extends SashForm {

		ArrayList<Sash> sashes = new ArrayList<>();

		/**
		 * One listener is shared by the sashes (paint, enter, exit) and the master and details
		 * controls (resize). The "hover" data flag marks the sash under the pointer, and redraw
		 * makes the paint handler fill it.
		 */
		Listener listener = new Listener() {

			public void handleEvent(Event e) {
				switch (e.type) {
				case SWT.MouseEnter:
					e.widget.setData("hover", Boolean.TRUE);
					((Control) e.widget).redraw();
					break;
				case SWT.MouseExit:
					e.widget.setData("hover", null);
					((Control) e.widget).redraw();
					break;
				case SWT.Paint:
					onSashPaint(e);
					break;
				case SWT.Resize:
					hookSashListeners();
					break;
				}
			}
		};

		public MDSashForm(Composite parent, int style) {
			super(parent, style);
		}

		public void layout(boolean changed) {
			super.layout(changed);
			hookSashListeners();
		}

		public void layout(Control[] children) {
			super.layout(children);
			hookSashListeners();
		}

		private void hookSashListeners() {
			// Disposed sashes are dropped first so the list does not grow. The contains check
			// keeps a sash from getting the same listeners twice.
			purgeSashes();
			for (Control c : getChildren()) {
				if (c instanceof Sash) {
					Sash sash = (Sash) c;
					if (!sashes.contains(sash)) {
						sash.addListener(SWT.Paint, listener);
						sash.addListener(SWT.MouseEnter, listener);
						sash.addListener(SWT.MouseExit, listener);
						sashes.add(sash);
					}
				}
			}
		}

		private void purgeSashes() {
			for (Iterator<Sash> iter = sashes.iterator(); iter.hasNext();) {
				Sash sash = iter.next();
				if (sash.isDisposed()) {
					iter.remove();
				}
			}
		}
	}

	/**
	 * Only covers children that exist now, so it must run after both the master and details parts
	 * are created.
	 */
	private void hookResizeListener() {
		Listener listener = ((MDSashForm) sashForm).listener;
		for (Control c : sashForm.getChildren()) {
			if (!(c instanceof Sash)) {
				c.addListener(SWT.Resize, listener);
			}
		}
	}

	public void setWeights(int[] weights) {
		m_weights = weights;
	}

	public final void setOrientation(boolean horizontal) {
		m_horizontal = horizontal;
	}

	protected abstract void createMasterPart(final IManagedForm managedForm, Composite parent);

	/**
	 * Creates the content on the given form.
	 * 
	 * @param managedForm
	 *            the managed form
	 */
	public void createContent(IManagedForm managedForm, Composite parent) {
		m_managedForm = managedForm;
		ScrolledForm form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		// The mapping is inverted. Horizontal orientation stacks the parts, which is SashForm
		// style VERTICAL.
		int style = !m_horizontal ? SWT.HORIZONTAL : SWT.VERTICAL;
		sashForm = new MDSashForm(parent, style);
		toolkit.adapt(sashForm, false, false);
		sashForm.setMenu(parent.getMenu());
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		createMasterPart(managedForm, sashForm);

		createDetailsPart(managedForm, sashForm);
		hookResizeListener();

		createToolBarActions(managedForm);
		form.updateToolBar();
		// Weights are applied last, once both children exist. SashForm requires one weight per
		// child, e.g. {30, 70} for master and details.
		if (m_weights != null) {
			sashForm.setWeights(m_weights);
		}
	}

	private void createDetailsPart(IManagedForm mform, Composite parent) {
		detailsPart = new DetailsPart(mform, parent, SWT.NULL);
		mform.addPart(detailsPart);
		registerPages(detailsPart);
	}

	public SashForm getSashForm() {
		return sashForm;
	}

	protected void createToolBarActions(IManagedForm managedForm) {
		final HorizontalAction h = new HorizontalAction(managedForm, sashForm, !m_horizontal);
		final VerticalAction v = new VerticalAction(managedForm, sashForm, m_horizontal);

		// Without a preference id, orientation changes still take effect but are not persisted.
		if (m_preferenceId != null) {
			hookOrientationListener(h);
			hookOrientationListener(v);
		}

		managedForm.getForm().getToolBarManager().add(new MCActionContributionItem(h));
		managedForm.getForm().getToolBarManager().add(new MCActionContributionItem(v));
	}

	/**
	 * Hooks the property changelistener that will store the orientation of the
	 * SashForm in the preference store.
	 * 
	 * @param action
	 */
	private void hookOrientationListener(OrientationAction action) {
		action.addPropertyChangeListener(new IPropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent event) {
				if (OrientationAction.ORIENTATION_CHANGE.equals(event.getProperty())) {
					Integer newOrientation = (Integer) event.getNewValue();
					// The event carries a SashForm style. Any value other than SWT.HORIZONTAL is
					// stored as horizontal, matching the inverted mapping in createContent.
					storeHorizontal(newOrientation.intValue() != SWT.HORIZONTAL);
				}

			}

		});
	}

	/**
	 * Clears the details selection while the page limit is 0, then restores the previous limit for
	 * later selections.
	 */
	public void flush() {
		int limit = detailsPart.getPageLimit();
		detailsPart.setPageLimit(0);
		detailsPart.selectionChanged(null, new StructuredSelection());
		detailsPart.selectionChanged(null, new StructuredSelection());
		detailsPart.setPageLimit(limit);
	}

	private void onSashPaint(Event e) {
		sashForm.layout(true, true);
		Sash sash = (Sash) e.widget;
		FormColors colors = m_managedForm.getToolkit().getColors();
		GC gc = e.gc;
		Boolean hover = (Boolean) sash.getData("hover");
		gc.setBackground(colors.getColor(IFormColors.TB_BG));
		gc.setForeground(colors.getColor(IFormColors.TB_BORDER));
		Point size = sash.getSize();
		// The sash is filled with the toolbar background only while hovered. Otherwise the default
		// sash painting is left as is.
		if (hover != null) {
			gc.fillRectangle(0, 0, size.x, size.y);
		}
	}
}

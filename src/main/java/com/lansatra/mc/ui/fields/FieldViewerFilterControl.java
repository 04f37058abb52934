/*
 * Builds a filter bar that has a label, an optional combo for choosing which field of a structured
 * viewer's rows to filter on, and a text box for the filter expression. The constructor builds the
 * widgets, but initialize must then supply the viewer and its fields: it selects the first field,
 * subscribes this control to every field, and lays out. Every filter change goes through
 * updateFilter. It installs the single shared FieldFilter on the viewer, passes it the field and
 * the text, and shows any error the filter reports in a decoration and in the text colours. Typing
 * refreshes the viewer after a delay through a reused background job, while Enter or a combo
 * choice refreshes it at once.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.accessibility.MCAccessibleListener;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.IFieldListener;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * Control for stating a filter string and a field to filter on.
 */
public class FieldViewerFilterControl extends Composite implements IFieldListener {
	/**
	 * Serves as both content provider and label provider for the combo. The input must be a Field
	 * array, which is returned unchanged as the elements, and each element is shown by its name.
	 */
	static class ComboProvider extends LabelProvider implements IStructuredContentProvider {
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			return (Object[]) inputElement;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element) {
			return ((Field) element).getName();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Refreshes the viewer on the UI thread as a system job, which keeps it out of progress views.
	 * Only one instance exists, so cancelling and rescheduling it in updateFilter keeps at most
	 * one refresh pending.
	 */
	class ViewerFilterRefreshJob extends WorkbenchJob {
		public ViewerFilterRefreshJob() {
			super("ViewerFilter Refresh Job");
			setSystem(true);
		}

		public IStatus runInUIThread(IProgressMonitor monitor) {
			m_viewer.refresh();
			return Status.OK_STATUS;
		}
	}

	/**
	 * These colours are resolved once, when the class loads. Display.getCurrent() is null off the
	 * UI thread, so this class must first be loaded on the UI thread.
	 */
	private static Color filterErrorBgColor = JFaceResources.getColorRegistry().get(JFacePreferences.ERROR_COLOR);

	private static Color filterErrorFgColor = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
	private static Color filterColorForeground = UIPlugin.getDefault().getFontColorToolkit().getFilterForegroundColor();
	private static Color filterColorBackground = UIPlugin.getDefault().getFontColorToolkit().getFilterBackgroundColor();

	private final ViewerFilterRefreshJob m_refreshJob = new ViewerFilterRefreshJob();
	private final boolean m_showCombo;

	private Text m_filterText;

	private ComboViewer m_comboViewer;
	/**
	 * A single filter instance is reused for every update. It starts with no field and an empty
	 * expression until setFilteredField or updateFilter fills it.
	 */
	private final FieldFilter m_fieldFilter = new FieldFilter(null, "");
	/**
	 * Stays null until initialize runs, and hookListeners and getFieldToFilter read it.
	 */
	private Field[] m_fields;

	private StructuredViewer m_viewer;
	private Label filterLabel;

	private ControlDecoration m_cd;

	/**
	 * The constructor.
	 */
	public FieldViewerFilterControl(Composite parent, FormToolkit toolkit, boolean showCombo) {
		super(parent, SWT.NONE);

		// Assigned before create runs, because create reads it to choose the column count and
		// whether to build the combo.
		m_showCombo = showCombo;

		toolkit.paintBordersFor(this);
		create(toolkit, this);
	}

	/**
	 * Initialize the viewer that this control is filtering.
	 * This must be done before the control can be used.
	 */
	public void initialize(StructuredViewer viewer, Field[] fields) {
		// m_viewer is set before the combo is given a selection, because selecting in the combo
		// can fire the selection listener, which reaches updateFilter and the viewer.
		m_viewer = viewer;
		m_fields = fields;
		if (hasComboViewer()) {
			m_comboViewer.setInput(fields);
		}

		// Set initial conditions
		if (m_fields.length > 0) {
			setFilteredField(m_fields[0]);
		}

		hookListeners();

		layout(true, true);
	}

	private void hookListeners() {
		// On dispose, the control cancels any pending refresh and unsubscribes from each field, so
		// fields stop calling back into disposed widgets.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Detaches from every field on dispose, so fields stop calling back into a
				// disposed combo, and drops a pending refresh.
				m_refreshJob.cancel();
				for (Field field : m_fields) {
					field.removeListener(FieldViewerFilterControl.this);
				}
			}
		});

		for (Field field : m_fields) {
			field.addListener(this);
		}
	}

	public void changed(Field field, Object property) {
		// Only the "visibility.change" property is handled; it re-runs the combo's filter so the
		// list tracks which fields are filterable.
		if ("visibility.change".equals(property)) {
			refresh();
		}
	}

	public void refresh() {
		if (hasComboViewer()) {
			m_comboViewer.refresh();
		}
	}

	/**
	 * Resets the expression to "*" on the shared filter. Without a combo nothing else happens, and
	 * the viewer only sees the change after updateFilter installs the filter and refreshes.
	 */
	public void setFilteredField(Field field) {
		m_fieldFilter.setFilterField(field);
		m_fieldFilter.setFilterExpression("*");
		if (hasComboViewer()) {
			m_comboViewer.setSelection(new StructuredSelection(field));
		}
	}

	protected void create(FormToolkit toolkit, Composite parent) {
		// Uses three columns (label, combo, text) with the combo and two without it.
		int numColumns = m_showCombo ? 3 : 2;

		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 2;
		layout.marginRight = 16;
		layout.marginHeight = 2;
		setLayout(layout);

		GridData gd0 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		filterLabel = toolkit.createLabel(parent, "");

		if (m_showCombo) {
			filterLabel.setText(Messages.TableSectionPart_FILTER_COLUMN_TEXT);
		} else {
			filterLabel.setText(Messages.FieldViewerFilterControl_FILTER_SINGLE_COLUMN_TEXT);
		}

		filterLabel.setLayoutData(gd0);

		if (m_showCombo) {
			GridData gd1 = new GridData(SWT.FILL, SWT.FILL, false, false);
			m_comboViewer = createFilterCombo(toolkit, parent);
			m_comboViewer.getControl().setLayoutData(gd1);
		}

		// Only the text grabs extra width, so it fills whatever the label and combo leave.
		GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_filterText = toolkit.createText(parent, "", SWT.NONE);
		m_filterText.setText("");
		// The error decoration starts hidden and is shown only while the filter reports an error.
		m_cd = new ControlDecoration(m_filterText, SWT.RIGHT);
		m_cd.hide();
		m_cd.setImage(UIPlugin.getDefault().getImage("error_obj.gif"));

		m_filterText.setLayoutData(gd2);
		m_filterText.addKeyListener(new KeyAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.events.KeyEvent)
			 */
			public void keyPressed(KeyEvent e) {
				// Enter cancels any pending delayed refresh and refreshes at once.
				if (e.character == SWT.CR && e.keyCode == SWT.CR) {
					updateFilter(0);
				}
			}
		});
		m_filterText.addModifyListener(new ModifyListener() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				// Each edit cancels the pending job and reschedules it. Keys typed at 0, 200 and
				// 400 ms give a single refresh at about 1000 ms.
				updateFilter(600);
			}
		});
		m_filterText.setToolTipText(Messages.FieldViewerFilterControl_TYPE_FILTER_TOOLTIP_TEXT);
		if (UIPlugin.getDefault().getAccessibilityMode()) {
			MCAccessibleListener mcal = new MCAccessibleListener();
			mcal.setName(Messages.FieldViewerFilterControl_TYPE_FILTER_TOOLTIP_TEXT);
			m_filterText.getAccessible().addAccessibleListener(mcal);
		}
	}

	private ComboViewer createFilterCombo(FormToolkit toolkit, Composite parent) {
		ComboViewer viewer = new ComboViewer(parent);
		// A Combo is a Composite, and adapting it applies the form toolkit's styling.
		toolkit.adapt((Composite) viewer.getControl());
		viewer.setContentProvider(new ComboProvider());
		viewer.setLabelProvider(new ComboProvider());
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateFilter(0);
			}
		});
		viewer.getCombo().setVisibleItemCount(10);
		viewer.setFilters(createComboFilter());
		return viewer;
	}

	private ViewerFilter[] createComboFilter() {
		return new ViewerFilter[] {new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Hides fields that are not filterable, so the user cannot pick them. Every
				// element must be a Field.
				return ((Field) element).isFilterable();
			}
		}};
	}

	boolean hasComboViewer() {
		// Returns false in no-combo mode, where the combo was never created, and after the combo
		// has been disposed.
		if (m_comboViewer == null || m_comboViewer.getControl().isDisposed()) {
			return false;
		}
		return true;
	}

	/**
	 * Update the filter expression in the viewer.
	 * Typically used together with a modifyText handler for the text field.
	 * @param delay if the update is delayed, e.g. by keeping down a key on the keyboard
	 * the filter will not continuously update, but wait instead a certain delay
	 * unless another keypress occurs. Set this value to 0 to disable this behavior.
	 */
	public void updateFilter(long delay) {
		if (m_filterText != null && !m_filterText.isDisposed()) {
			Field field = getFieldToFilter();
			// The field is null when the combo has no selection or there are no fields. The filter
			// and viewer are then left alone, but the colours below still follow the filter's last
			// error state.
			if (field != null) {
				m_refreshJob.cancel();
				// Replaces every filter already on the viewer with this one.
				m_viewer.setFilters(new ViewerFilter[] {m_fieldFilter});
				m_fieldFilter.setFilterField(field);
				String filterExpressions = m_filterText.getText();
				m_fieldFilter.setFilterExpression(filterExpressions);
				if (m_fieldFilter.getErrorMessage() != null) {
					m_cd.setDescriptionText(new StringBuilder(m_fieldFilter.getErrorMessage()).append("\n")
							.append(Messages.FieldViewerFilterControl_FILTER_EXPRESSION_TIP).toString());
					m_cd.show();
				} else {
					m_cd.setDescriptionText(null);
					m_cd.hide();
				}
				// A delay above zero defers the refresh to the job; zero refreshes at once.
				if (delay > 0) {
					m_refreshJob.schedule(delay);
				} else {
					m_viewer.refresh();
				}
			}
			// An error gives error colours. Otherwise non-blank text gives filter colours, and
			// blank or whitespace-only text (for example "  ") restores the defaults by passing
			// null.
			String text = m_filterText.getText().trim();
			if (m_fieldFilter.getErrorMessage() != null) {
				m_filterText.setBackground(filterErrorBgColor);
				m_filterText.setForeground(filterErrorFgColor);
			} else {
				if (text.length() > 0) {
					m_filterText.setForeground(filterColorForeground);
					m_filterText.setBackground(filterColorBackground);
				} else {
					m_filterText.setBackground(null);
					m_filterText.setForeground(null);
				}
			}
		}
	}

	public Text getTextControl() {
		return m_filterText;
	}

	/**
	 * In combo mode this returns the first selected element; otherwise it returns the first field.
	 * It returns null when neither exists.
	 */
	private Field getFieldToFilter() {
		if (m_showCombo) {
			if (hasComboViewer()) {
				return (Field) ((IStructuredSelection) m_comboViewer.getSelection()).getFirstElement();
			}
		} else {
			if (m_fields.length > 0) {
				return m_fields[0];
			}
		}
		return null;
	}

	/**
	 * Only usable when the control was built with a combo, since m_comboViewer is otherwise null.
	 */
	public Control getComboControl() {
		return m_comboViewer.getControl();
	}
}

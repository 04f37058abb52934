package com.lansatra.mc.ui.formpage.internal;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.IFormPageSelectorPart;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Implements a page selector using a toolbar to activate the groups.
 */
public class ButtonToolbarSelector implements IFormPageSelectorPart {

	private static final int VERTICAL_PAD = 30;
	private static final int HORIZONTAL_TOP = 2;

	/** The container for this part. The toolbar itself is handle by this object. */
	private final Composite m_container;

	/** The currently active group (cannot be anything else). */
	private FormPageContributionGroup m_activeGroup;
	/**
	 * The toolbar is recreated every time the size changes between large/small, unfortunately
	 * SWT does not support changing size of the contents easily so we have to to it ourselvs.
	 */
	private ToolBar m_toolbar;

	private Point m_toolbarLargeSize;

	private final FormToolkit m_toolkit;

	private boolean m_large = true;

	/** The list of top level groups (to activate individually). */
	private List<FormPageContributionGroup> m_topLevelGroups;

	private final Runnable m_listener;

	private final boolean m_horizontal;

	/** A flag that indicates if the part is visible or hidden */
	private boolean m_visible;

	ButtonToolbarSelector(boolean horizontal, FormToolkit toolkit, Composite parent, Runnable listener) {
		m_horizontal = horizontal;
		m_listener = listener;
		m_container = toolkit.createComposite(parent);
		m_toolkit = toolkit;
		m_toolbar = createToolbar(m_horizontal, m_container, m_toolkit);
		m_container.setBackground(toolkit.getColors().getColor(IFormColors.TB_BG));
		m_container.setLayout(createLayout());
	}

	/**
	 * Only hooked from init after m_toolbarLargeSize is measured, because isLarge dereferences it.
	 */
	private void hookResizeListener() {
		// Add control listener to control if we are currently large or small (size wise)
		m_container.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				boolean large = isLarge();
				// Recreates the toolbar only when crossing the large/small threshold, not on every
				// resize.
				if (large != m_large) {
					// Recreate buttons and toolbar with new sizes (large/normal)
					m_toolbar.dispose();
					// Must be set before addToolbarButtons, because getIconForContribution reads
					// m_large to pick large or small icons.
					m_large = large;
					m_toolbar = createToolbar(m_horizontal, m_container, m_toolkit);
					addToolbarButtons();
				}
			}
		});
	}

	private boolean isLarge() {
		Rectangle containerArea = m_container.getClientArea();

		if (m_horizontal) {
			// Large only while the width measured at init fits inside the client area minus the
			// left margin of HORIZONTAL_TOP.
			if (m_toolbarLargeSize.x < containerArea.width - HORIZONTAL_TOP) {
				return true;
			} else {
				return false;
			}
		} else {
			// If vertical the text will be displayed below icon = + 25
			if (m_toolbarLargeSize.y + 25 + VERTICAL_PAD * 2 < containerArea.height) {
				return true;
			} else {
				return false;
			}
		}
	}

	private static ToolBar createToolbar(boolean horizontal, Composite parent, FormToolkit toolkit) {
		ToolBar tb = new ToolBar(parent, 0x800400 | (horizontal ? SWT.HORIZONTAL : SWT.VERTICAL));
		tb.setBackground(toolkit.getColors().getColor(IFormColors.TB_BG));
		tb.setLayoutData(createGridData(horizontal));
		return tb;
	}

	private void addToolbarButtons() {
		for (final FormPageContributionGroup group : m_topLevelGroups) {
			ToolItem toolItem = new ToolItem(m_toolbar, SWT.RADIO);
			toolItem.setImage(getIconForContribution(group));
			String label = group.getLabel();
			// Labels over 16 characters become 13 characters plus "...", which is 16 in all.
			if (label.length() > 16) {
				label = label.substring(0, 13) + "..."; //$NON-NLS-1$
			} else if (label.length() < 9) {
				String padding = "     ".substring((label.length() + 1) / 2); //$NON-NLS-1$
				label = padding + label + padding;
			}
			toolItem.setText(label);

			// Only the active group's button starts selected, so a recreated toolbar keeps the
			// current selection.
			if (m_activeGroup == group) {
				toolItem.setSelection(true);
			}

			toolItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					activate(group);
				}
			});
		}
	}

	private static GridData createGridData(boolean horizontal) {
		GridData gd = new GridData(SWT.FILL, SWT.FILL, horizontal, !horizontal);
		gd.horizontalIndent = 0;
		gd.verticalIndent = 0;
		gd.minimumWidth = horizontal ? 512 : 72;
		return gd;
	}

	private GridLayout createLayout() {
		GridLayout layout = new GridLayout();
		layout.marginLeft = m_horizontal ? HORIZONTAL_TOP : 0;
		layout.marginRight = 0;
		layout.horizontalSpacing = 1;

		layout.marginTop = !m_horizontal ? VERTICAL_PAD : HORIZONTAL_TOP;
		layout.marginBottom = !m_horizontal ? VERTICAL_PAD : HORIZONTAL_TOP;

		layout.makeColumnsEqualWidth = true;
		// 100 columns keep all horizontal children on one row; vertical mode stacks them in a
		// single column.
		layout.numColumns = m_horizontal ? 100 : 1;
		return layout;
	}

	protected Image getIconForContribution(FormPageContributionGroup groupItem) {
		// A group without the requested icon shows the error image instead of an empty button.
		Image image = m_large ? groupItem.getLargeIcon() : groupItem.getIcon();
		if (image == null) {
			return UIPlugin.getDefault().getImage("error_obj.gif"); //$NON-NLS-1$
		}
		return image;
	}

	public void activate(FormPageContributionGroup group) {
		// Re-activating the current group, or activating after the container is disposed, changes
		// nothing and does not notify the listener.
		if (group != m_activeGroup) {
			if (m_container != null && !m_container.isDisposed()) {
				m_activeGroup = group;
				for (int i = 0; i < m_toolbar.getItemCount(); i++) {
					m_toolbar.getItem(i).setSelection(m_topLevelGroups.get(i) == group);
				}
				m_listener.run();
			}
		}
	}

	public FormPageContributionGroup getActive() {
		Assert.isNotNull(m_activeGroup, "Cannot getActive() before init"); //$NON-NLS-1$
		return m_activeGroup;
	}

	public void init(List<FormPageContributionGroup> groups) {
		m_topLevelGroups = groups;
		// An empty list leaves no active group, and getActive then fails its assertion.
		m_activeGroup = (m_topLevelGroups.size() > 0 ? m_topLevelGroups.get(0) : null);

		// The toolbar is shown only when there is a choice, that is, two or more groups.
		setVisible(m_topLevelGroups.size() > 1);

		if (m_visible) {
			addToolbarButtons();
			// Measured after the buttons exist and while m_large is still true, so this is the
			// large size that isLarge compares against.
			m_toolbarLargeSize = m_toolbar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			hookResizeListener();
		}
	}

	/**
	 * @return the list of top level groups
	 */
	public List<FormPageContributionGroup> getGroups() {
		return m_topLevelGroups;
	}

	/**
	 * Sets the visibility of this group to the passed in value.
	 * @param visible value indicating if the group is visible or not
	 */
	private void setVisible(boolean visible) {
		GridData gd = new GridData(SWT.FILL, SWT.FILL, m_horizontal, !m_horizontal);
		gd.exclude = !visible;

		m_container.setLayoutData(gd);
		if (!visible) {
			// Together with exclude, this keeps the hidden part from taking any space in the
			// parent layout.
			m_container.setSize(0, 0);
		}

		m_visible = visible;
	}

	public boolean tryFocus() {
		if (m_visible) {
			m_container.setFocus();
		}
		// Returns false when hidden, so the caller can move focus elsewhere.
		return m_visible;
	}

}

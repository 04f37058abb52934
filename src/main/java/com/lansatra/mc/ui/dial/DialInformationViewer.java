package com.lansatra.mc.ui.dial;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Lists, a row per {@link IDialInformationProvider}, the name and the value of the input, with the
 * description as their tooltip.
 */
public class DialInformationViewer extends Composite {
	private final FormToolkit m_toolkit;
	private final List<IDialInformationProvider> m_providers = new ArrayList<IDialInformationProvider>();
	private final List<Label[]> m_rows = new ArrayList<Label[]>();
	private Object m_input;

	public DialInformationViewer(Composite parent, FormToolkit toolkit, int style) {
		super(parent, style);
		m_toolkit = toolkit;
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		setLayout(layout);
	}

	public void addDialInformationProvider(IDialInformationProvider provider) {
		Label name = m_toolkit.createLabel(this, ""); //$NON-NLS-1$
		Label value = m_toolkit.createLabel(this, ""); //$NON-NLS-1$
		value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		m_providers.add(provider);
		m_rows.add(new Label[] {name, value});
	}

	/**
	 * @return true if the input differs from the previous one
	 */
	public boolean setInput(Object input) {
		boolean changed = input == null ? m_input != null : !input.equals(m_input);
		m_input = input;
		return changed;
	}

	/**
	 * Shows the providers' texts for the input.
	 */
	public void refresh() {
		for (int n = 0; n < m_providers.size(); n++) {
			IDialInformationProvider provider = m_providers.get(n);
			String description = provider.getDescription(m_input);
			for (Label label : m_rows.get(n)) {
				label.setToolTipText(description);
			}
			m_rows.get(n)[0].setText(provider.getName(m_input) + ":"); //$NON-NLS-1$
			m_rows.get(n)[1].setText(provider.getValue(m_input));
		}
		// Rows added or grown change this viewer's size, so its ancestors are laid out too.
		getShell().layout(new Control[] {this});
	}
}

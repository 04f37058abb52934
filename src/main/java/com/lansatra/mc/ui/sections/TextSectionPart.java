/*
 * Shows one multi-line, wrapping, vertically scrolling text control that a SimpleLayout sizes
 * inside the section client. setText writes to that control only while it exists and is not
 * disposed. The dialog-settings hooks are empty and can be overridden.
 */
package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.layout.SimpleLayout;
import com.lansatra.mc.ui.layout.SimpleLayoutData;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A section part that can be used with a text
 */
public class TextSectionPart extends MCClientSectionPart {
	/**
	 * This field stays null until createClient runs.
	 */
	protected Text m_text;

	/**
	 * Constructor for TextSectionPart
	 */
	public TextSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	public Text getText() {
		return m_text;
	}

	public void setText(String textString) {
		Text text = getText();
		// A call made before the client exists or after the control is disposed does nothing.
		if (text != null && !text.isDisposed()) {
			text.setText(textString);
			// Clearing the selection stops the new content from showing up highlighted.
			text.clearSelection();
		}
	}

	/**
	 * Both settings methods do nothing here. Subclasses override them to persist and restore
	 * state.
	 */
	public void saveDialogSettings(IDialogSettings settings) {
	}

	public void loadDialogSettings(IDialogSettings settings) {
	}

	@Override
	protected Composite createClient(IManagedForm form, FormToolkit formToolkit, Composite section) {
		Composite c = formToolkit.createComposite(section);
		SimpleLayout gLayout = new SimpleLayout();
		c.setLayout(gLayout);
		// The control starts empty. Content comes later through setText or direct use of m_text.
		m_text = formToolkit.createText(c, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL); //$NON-NLS-1$
		m_text.setLayoutData(new SimpleLayoutData());
		return c;
	}

	@Override
	protected void initializeSection(Section section) {

	}
}

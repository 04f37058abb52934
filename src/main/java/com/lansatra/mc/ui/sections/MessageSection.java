package com.lansatra.mc.ui.sections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public abstract class MessageSection extends MCClientSectionPart {

	public MessageSection(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	@Override
	protected Composite createClient(IManagedForm form, FormToolkit formToolkit, Composite section) {
		// Create a composite with table wrap layout
		Composite client = formToolkit.createComposite(section);
		client.setLayout(new TableWrapLayout());
		// Create a composite which will paint a border
		Composite borderClient = formToolkit.createComposite(client);
		final TableWrapLayout layout = new TableWrapLayout();
		// Three columns: left padding, text, right padding. Both paddings grab spare width, which
		// keeps the text centered.
		layout.numColumns = 3;
		layout.bottomMargin = 10;
		layout.topMargin = 10;
		borderClient.setLayout(layout);
		borderClient.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		// Marks the composite so the toolkit paints a text-style border around it.
		borderClient.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);

		Label leftPadding = formToolkit.createLabel(borderClient, " "); //$NON-NLS-1$
		leftPadding.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));

		// Create a text widget in the border with the text to show
		FormText text = new FormText(borderClient, SWT.NONE);
		formToolkit.adapt(text);
		// The subclass fills the text here, before its layout data is set.
		initializeMessage(text);
		text.setLayoutData(new TableWrapData(TableWrapData.CENTER, TableWrapData.FILL_GRAB));

		Label rightPadding = formToolkit.createLabel(borderClient, " "); //$NON-NLS-1$
		rightPadding.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));

		return client;
	}

	/**
	 * The message to display, use &lt;p&gt; as necessary, otherwise all the text will end up on
	 * the same line.
	 */
	protected abstract void initializeMessage(FormText text);

	@Override
	protected void initializeSection(Section section) {

	}

}

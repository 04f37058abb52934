package com.lansatra.mc.ui.misc;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A part shown on the right side of a {@link MasterDetailWizardPage} while it is selected in the
 * list on the left.
 */
public interface IWizardPageDetailPart {
	/**
	 * Creates the part's control as a child of parent; {@link #getControl()} returns it afterwards.
	 */
	void createPartControl(Composite parent);

	Control getControl();

	void setVisible(boolean visible);

	String getName();

	Image getImage();

	String getErrorMessage();

	String getMessage();

	/**
	 * @return a message type of {@link org.eclipse.jface.dialogs.IMessageProvider}
	 */
	int getMessageType();
}

/*
 * Checks that ReflowExpansionListener caps a collapsed section's maximum height in its
 * SimpleLayoutData and lifts the cap again on expand, so SimpleLayout gives the freed height to
 * the next section. A second test checks that VerticalSectionLayout places a child inside its
 * composite's client area with a 6 pixel margin.
 */
package com.lansatra.mc.ui.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.misc.VerticalSectionLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.jupiter.api.Test;

class ReflowExpansionListenerTest {

	@Test
	void collapseCapsTheHeightAndExpandRestoresIt() {
		Shell shell = new Shell(Display.getCurrent());
		try {
			shell.setSize(300, 400);
			shell.setLayout(new SimpleLayout());
			Section first = createSection(shell);
			Section second = createSection(shell);
			first.setLayoutData(new SimpleLayoutData());
			second.setLayoutData(new SimpleLayoutData());
			ReflowExpansionListener listener = new ReflowExpansionListener(null);
			first.addExpansionListener(listener);
			shell.layout(true);
			// With no cap on either section, SimpleLayout splits the client area's height evenly
			// between the two.
			int half = shell.getClientArea().height / 2;
			assertEquals(half, first.getSize().y);

			first.setExpanded(false);
			// The listener is called directly with an event that matches the new state.
			listener.expansionStateChanged(new ExpansionEvent(first, false));
			// setExpanded defers the parent's layout until the event loop runs
			spin();
			shell.layout(true);
			int collapsed = first.getSize().y;
			assertTrue(collapsed > 0 && collapsed < half);
			assertEquals(collapsed, ((SimpleLayoutData) first.getLayoutData()).getMaximumSize());
			// The second section starts right below the collapsed first section and takes the rest
			// of the client area's height.
			assertEquals(shell.getClientArea().height - collapsed, second.getSize().y);
			assertEquals(collapsed, second.getLocation().y);

			first.setExpanded(true);
			listener.expansionStateChanged(new ExpansionEvent(first, true));
			spin();
			shell.layout(true);
			// On expand, the cap goes back to Integer.MAX_VALUE and the two sections share the
			// height equally again.
			assertEquals(Integer.MAX_VALUE, ((SimpleLayoutData) first.getLayoutData()).getMaximumSize());
			assertEquals(half, first.getSize().y);
		} finally {
			shell.dispose();
		}
	}

	@Test
	void verticalSectionLayoutPlacesChildrenInItsClientArea() {
		Shell shell = new Shell(Display.getCurrent());
		try {
			shell.setSize(400, 300);
			Composite composite = new Composite(shell, SWT.NONE);
			composite.setBounds(100, 50, 200, 200);
			composite.setLayout(new VerticalSectionLayout());
			Label label = new Label(composite, SWT.NONE);
			composite.layout(true);
			// 6 pixel margins, inside the composite and not shifted by its position
			assertEquals(6, label.getLocation().x);
			assertEquals(6, label.getLocation().y);
			// The width is the composite's 200 pixels minus a 6 pixel margin on each side, 200 -
			// 12 = 188.
			assertEquals(188, label.getSize().x);
		} finally {
			shell.dispose();
		}
	}

	private static void spin() {
		// readAndDispatch returns false once the queue is empty, so this drains only the events
		// already pending.
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	private static Section createSection(Composite parent) {
		// The section starts expanded with a twistie, and the label client gives it content to
		// collapse.
		Section section = new Section(parent, Section.TWISTIE | Section.EXPANDED);
		section.setText("Section"); //$NON-NLS-1$
		section.setClient(new Label(section, SWT.NONE));
		return section;
	}
}

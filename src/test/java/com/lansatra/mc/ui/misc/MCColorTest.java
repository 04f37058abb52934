package com.lansatra.mc.ui.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.xml.XmlToolkit;
import com.lansatra.mc.ui.dnd.ClipboardToolkit;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class MCColorTest {

	@Test
	void colorSettingGoesThroughTheClipboardAndBack() {
		MCColor color = new MCColor(10, 20, 30, 128);
		ClipboardToolkit.exportToClipboard(color);
		MCColor copy = new MCColor();
		assertTrue(ClipboardToolkit.importIntoObject(copy));
		assertEquals(new RGB(10, 20, 30), copy.getRGBColor());
		assertEquals(128, copy.getAlpha());

		// text that holds no colour leaves the object as it was
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		clipboard.setContents(new Object[] {"not a colour"}, new Transfer[] {TextTransfer.getInstance()}); //$NON-NLS-1$
		clipboard.dispose();
		MCColor untouched = new MCColor(1, 2, 3);
		assertFalse(ClipboardToolkit.importIntoObject(untouched));
		assertEquals(new RGB(1, 2, 3), untouched.getRGBColor());
	}

	@Test
	void xmlRoundTripKeepsRgbAndReadsBackOpaque() throws Exception {
		Document document = XmlToolkit.createDocument("colors"); //$NON-NLS-1$
		new MCColor(10, 20, 30, 128).exportToXml(document.getDocumentElement());
		MCColor read = new MCColor();
		read.initializeFromXml((Element) document.getDocumentElement().getFirstChild());
		assertEquals(new RGB(10, 20, 30), read.getRGBColor());
		assertEquals(255, read.getAlpha());
	}
}

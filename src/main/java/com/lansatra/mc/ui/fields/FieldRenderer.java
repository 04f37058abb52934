/*
 * Renders an array of fields into a scrolled form as rows of labels, bold captions and text
 * widgets laid out by a TableWrapLayout. The inherited renderFields drives the overridden hooks
 * here, which create the widgets and record each text widget in a map keyed by its field.
 * updateFields then walks that map to fill texts and tooltips from a data row, so render must run
 * first. A shared wheel listener scrolls the form itself and is attached to the form body, to each
 * text, or to both, as chosen by the static workaround flags.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.common.environment.OS;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.model.fields.CaptionField;
import com.lansatra.mc.ui.model.fields.Field;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Class used to render a field model as controls into a composite. Text
 * widgets get a tooltip matching the corresponding field's description.
 * 
 */
public class FieldRenderer extends FieldBaseRenderer implements DisposeListener {
	// Scroll wheel workarounds, chosen per platform or given as a comma
	// separated list in the com.lansatra.mc.ui.scrollworkarounds property.
	
	private final static boolean WORKAROUND_TEXT_LISTENER;
	private final static boolean WORKAROUND_FORM_LISTENER;
	private final static boolean WORKAROUND_SINGLE_LINE;
	
	private final FormToolkit m_toolkit;
	private final Composite m_container;
	private final Map<Field, Text> m_textFieldMap;
	private final ScrolledForm m_client;
	private final Menu m_menu;
	private final Font m_bold;
	/**
	 * Caption field with an empty name, rendered as a filler label to complete a row in endRow.
	 */
	private final Field PADDING = new CaptionField(0);
	private final Listener m_wheelListener;
	
	/**
	 * Starts at 1 and is replaced by the first text widget's line height, giving the pixels per
	 * line step in the wheel listener.
	 */
	private int m_lineHeight = 1;
	
	// Preload the workaround options from system properties.
	static {
		boolean r1, r2, r3;
		String wWorkarounds =
			System.getProperty("com.lansatra.mc.ui.scrollworkarounds", "auto").toLowerCase(Locale.ENGLISH);
		// In auto mode, non-Mac platforms hook the listener on text widgets only. On Mac, the form
		// gets the listener instead and text widgets are single line.
		if ("auto".equalsIgnoreCase(wWorkarounds)) {
			r1 = true;
			r2 = r3 = false;
			if (OS.getType() == OS.Type.MAC) {
				r1 = false; // no listeners on text fields on Mac
				r2 = true; // want a listener on Form.
				r3 = true; // no multiline text widgets on Mac
			}
		} else {
			// Wrapping in commas makes each token match whole. For example "text,single" becomes
			// ",text,single,", which enables the text and single workarounds but not form.
			final String wws = ',' + wWorkarounds + ',';
			r1 = wws.contains(",text,");
			r2 = wws.contains(",form,");
			r3 = wws.contains(",single,");
		}
		WORKAROUND_TEXT_LISTENER = r1;
		WORKAROUND_FORM_LISTENER = r2;
		WORKAROUND_SINGLE_LINE = r3;
	}
	
	public FieldRenderer(Composite parent, FormToolkit formToolkit, Menu menu) {
		m_menu = menu;
		m_toolkit = formToolkit;
		m_textFieldMap = new HashMap<Field, Text>();
		m_client = m_toolkit.createScrolledForm(parent);
		m_container = m_client.getForm().getBody();
		m_bold = UIPlugin.getDefault().getFontColorToolkit().getStandardBoldFont();
		PADDING.setName(""); //$NON-NLS-1$
		m_container.addDisposeListener(this);
		m_toolkit.paintBordersFor(m_container);
		
		m_wheelListener = new Listener() {
			public void handleEvent(Event event) {
				Point pos = m_client.getOrigin();
				
				if (event.type == SWT.MouseVerticalWheel) {
					final int deltaPoints;
					switch (event.detail) {
					case SWT.SCROLL_LINE:
						// Line scrolling moves by whole text lines. For example, count 3 with a
						// line height of 15 shifts the origin's y by 45.
						deltaPoints = event.count * m_lineHeight;
						break;
					case SWT.SCROLL_PAGE:
						deltaPoints = event.count * m_client.getClientArea().height;
						break;
					default:
						deltaPoints = event.count;
					}
					m_client.setOrigin(pos.x, pos.y - deltaPoints);
					// Cancelling the event stops the widget under the mouse from also handling the
					// wheel itself.
					event.doit = false;
				} else if (event.type == SWT.MouseHorizontalWheel) {
					final int deltaPoints;
					switch (event.detail) {
					case SWT.SCROLL_LINE:
						deltaPoints = event.count * m_lineHeight;
						break;
					default:
						deltaPoints = event.count;
					}
					m_client.setOrigin(pos.x - deltaPoints, pos.y);
					event.doit = false;
				}
			}
		};
		
		if (WORKAROUND_FORM_LISTENER) {
			m_container.addListener(SWT.MouseVerticalWheel, m_wheelListener);
			m_container.addListener(SWT.MouseHorizontalWheel, m_wheelListener);
		}
	}
	
	public void render(Field[] fields) {
		// Cleared before rebuilding so updateFields only touches text widgets created by this
		// render.
		m_textFieldMap.clear();

		int columnCount = getColumnCount(fields);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = columnCount;
		m_container.setLayout(layout);
		
		renderFields(fields);
		m_toolkit.paintBordersFor(m_container);
	}

	public void updateFields(Object[] data, Object input) {
		// Redraw is off while texts change. The deep layout then resizes wrapped texts, and reflow
		// recomputes the scrolled extent.
		m_container.setRedraw(false);
		if(data != null) {
			for (Iterator<Field> it = m_textFieldMap.keySet().iterator(); it.hasNext();) {
				Field field = it.next();
				Text text = m_textFieldMap.get(field);
				if(text != null) {
					field.setInput(input);
					// The data array is indexed by each field's INDEX, so it must cover every
					// rendered text field. A null value falls back to the default format.
					Object object = data[field.INDEX];
					String txt = object == null ? Field.defaultFormat(null) : field.formatObject(object);
					setToolTip(field, text, object);
					text.setText(txt);
				}
			}
		}
		m_container.layout(true, true);
		m_container.setRedraw(true);
		m_client.reflow(false);
	}

	public void dispose() {
		m_textFieldMap.clear();
	}

	public Composite getClient() {
		return m_client;
	}
	
	private void setToolTip(Field field, Text textWdiget, Object object) {
		String tip = field.getTooltip(object);
		// Without a field-specific tip, only the description is shown; otherwise the tip is
		// appended after a space.
		if (tip == null) {
			textWdiget.setToolTipText(field.getDescription());
		} else {
			textWdiget.setToolTipText(field.getDescription() + ' ' + tip);
		}
	}
	
	@Override
	protected void renderLabel(Field field) {
		renderLabelWithStyle(field, false);
	}
	
	private void renderLabelWithStyle(Field field, boolean bold) {
		Label widget = m_toolkit.createLabel(m_container, field.getName(), SWT.NONE);
		widget.setData("name", field.IDENTIFIER + ".label"); //$NON-NLS-1$ //$NON-NLS-2$
		// Bold is applied only to captions, and only when the toolkit supplies a bold font.
		if (bold && m_bold != null) {
			widget.setFont(m_bold);
		}
		TableWrapData twd = new TableWrapData(TableWrapData.FILL, TableWrapData.MIDDLE);
		widget.setLayoutData(twd);
		if(m_menu != null) {
			widget.setMenu(m_menu);
		}
	}
	
	@Override
	protected void renderText(Field field) {
		int style = 24;
		if (WORKAROUND_SINGLE_LINE) {
			style |= SWT.SINGLE;
		} else {
			style |= SWT.MULTI;
		}
		if (field.useLineWrap()) {
			style |= SWT.WRAP;
		}
		final Text text = m_toolkit.createText(m_container, "", style); //$NON-NLS-1$
		text.setData("name", field.IDENTIFIER + ".text"); //$NON-NLS-1$ //$NON-NLS-2$
		text.setToolTipText(field.getDescription());
		text.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		text.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		hookClearSelectionListener(text);
		// Only the first text widget sets the line height, since later ones see a value above 1.
		if (m_lineHeight <= 1) {
			m_lineHeight = text.getLineHeight();
		}
		if(WORKAROUND_TEXT_LISTENER) {
			text.addListener(SWT.MouseVerticalWheel, m_wheelListener);
			text.addListener(SWT.MouseHorizontalWheel, m_wheelListener);	
		}
		// Only text fields enter the map, so labels and captions are never updated with data.
		m_textFieldMap.put(field, text);
	}
	
	private void hookClearSelectionListener(final Text text) {
		text.addFocusListener(new FocusAdapter() {
			// Clears the highlighted selection when focus leaves, so only the focused text shows
			// one.
			public void focusLost(FocusEvent e) {
				text.clearSelection();
			}
		});		
	}
	
	@Override
	protected void renderCaption(Field field) {
		renderLabelWithStyle(field, true);
	}

	public void widgetDisposed(DisposeEvent e) {
		// Fires when the form body is disposed, dropping references to its text widgets.
		dispose();
	}

	@Override
	protected void endRow(int padCount) {		
		// Adds padCount empty labels so the row fills all layout columns and the next field starts
		// a new row.
		for (int i = 0; i < padCount; i++) {
			renderLabel(PADDING);
		}
	}

}

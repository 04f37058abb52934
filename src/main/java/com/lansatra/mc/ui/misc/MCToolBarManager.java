package com.lansatra.mc.ui.misc;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A tool bar in the title of a section. Actions are ordered by priority, lowest first; actions of
 * equal priority keep the order they were added in.
 */
public class MCToolBarManager {
	private static final int DEFAULT_PRIORITY = 0;

	private final Section m_section;
	private final ToolBarManager m_manager = new ToolBarManager(SWT.FLAT);
	private final Map<IContributionItem, Integer> m_priorities = new HashMap<IContributionItem, Integer>();
	private final ToolBar m_toolBar;

	public MCToolBarManager(Section section) {
		m_section = section;
		m_toolBar = m_manager.createControl(section);
	}

	public ToolBar getToolBar() {
		return m_toolBar;
	}

	public void add(IAction action) {
		add(action, DEFAULT_PRIORITY);
	}

	public void add(IAction action, int priority) {
		int index = 0;
		for (IContributionItem item : m_manager.getItems()) {
			if (m_priorities.get(item) > priority) {
				break;
			}
			index++;
		}
		IContributionItem item = new MCActionContributionItem(action);
		m_priorities.put(item, priority);
		m_manager.insert(index, item);
		update();
	}

	public void remove(IAction action) {
		for (IContributionItem item : m_manager.getItems()) {
			if (((MCActionContributionItem) item).getAction() == action) {
				m_manager.remove(item);
				m_priorities.remove(item);
				item.dispose();
				update();
				return;
			}
		}
	}

	private void update() {
		m_manager.update(true);
		// The tool bar changed size: the section lays out its title again.
		m_section.layout(true);
	}

	public void dispose() {
		m_priorities.clear();
		m_manager.dispose();
	}
}

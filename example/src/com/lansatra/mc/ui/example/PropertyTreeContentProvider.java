/*
 * Turns a map into a two-level tree. getElements sorts the entries by key, makes one group row per
 * text before the first dot, and files each entry's row under its group in m_children. getChildren
 * and hasChildren answer only from that map, so they see the rows of the last getElements call.
 */
package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.model.fields.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Rows of a map's entries (key, value) under one row per first part of their dotted keys.
 */
public class PropertyTreeContentProvider implements ITreeContentProvider {
	private final Map<Row, List<Row>> m_children = new HashMap<Row, List<Row>>();

	public Object[] getElements(Object input) {
		// Rows from an earlier input are dropped, so the children always belong to the current
		// input.
		m_children.clear();
		Map<String, Row> groups = new TreeMap<String, Row>();
		for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>((Map<?, ?>) input).entrySet()) {
			String key = entry.getKey().toString();
			// Example: "java.vm.name" falls under group "java"; a key without a dot, such as
			// "path", is its own group and the only child of it.
			String prefix = key.split("\\.")[0]; //$NON-NLS-1$
			Row group = groups.computeIfAbsent(prefix, p -> new Row(p, new Object[] {p, ""})); //$NON-NLS-1$
			m_children.computeIfAbsent(group, g -> new ArrayList<Row>())
					.add(new Row(key, new Object[] {key, entry.getValue()}));
		}
		return groups.values().toArray();
	}

	public Object[] getChildren(Object parent) {
		List<Row> children = m_children.get(parent);
		return children == null ? new Object[0] : children.toArray();
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return m_children.containsKey(element);
	}
}

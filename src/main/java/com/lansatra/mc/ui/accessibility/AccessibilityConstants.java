package com.lansatra.mc.ui.accessibility;

/*
 * Constants used in accessibility tool tips in order to keep the language simple
 * and identify the components types.
 */
public interface AccessibilityConstants {

	/** 
	 * Marker for the graph type used as a prefix for accessibility text
	 */
	static final String COMPONENT_TYPE_GRAPH = Messages.AccessibilityConstants_GRAPH_ACCESSIBILITY;
	
	/**
	 * Marker for the pie chart graph used as a prefix for accessibility text
	 *  to identify the graph as a pie chart 
	 */
	static final String COMPONENT_TYPE_PIE_CHART = Messages.AccessibilityConstants_PIE_CHART_ACCESSIBILITY;

	/**
	 *	Marker for the graph navigator used as a prefix for accessibility text
	 *  to identify the marker as a graph navigator
	 */
	static final String COMPONENT_TYPE_NAVIGATOR = Messages.AccessibilityConstants_GRAPH_NAVIGATOR_ACCESSIBILITY; 
	
	/**
	 * Marker for the dial used as a prefix for accessibility text
	 * to identify the component as a dial
	 */
	static final String COMPONENT_TYPE_DIAL = Messages.AccessibilityConstants_DIAL_ACCESSIBILITY;

	/**
	 * Marker for the accessibility text for the legend
	 */
	static final String COMPONENT_TYPE_LEGEND = Messages.AccessibilityConstants_LEGEND_TEXT;
}

package com.lansatra.mc.common;

/**
 * A frame standing for the frames aggregated under it in a call tree.
 */
public interface IMCAggregatedFrame extends IMCFrame {
	/**
	 * Which way the aggregated frames go from this frame.
	 */
	enum AggregationType {
		PREDECESSORS, SUCCESSORS
	}

	/**
	 * @return the way of the aggregation, or null if unknown
	 */
	AggregationType getAggregationType();
}

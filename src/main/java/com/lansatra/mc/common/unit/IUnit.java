package com.lansatra.mc.common.unit;

/**
 * A unit of a kind of quantity.
 */
public interface IUnit<Q extends IQuantity> {
	/**
	 * @return the identifier typed after a number, e.g. "ms"
	 */
	String getIdentifier();

	/**
	 * @return the quantity of value in this unit
	 */
	Q quantity(long value);
}

package com.lansatra.mc.common.unit;

/**
 * An amount of a kind of quantity in one of its units. Quantities of the same kind compare by
 * their amount, whatever unit they are in.
 */
public interface IQuantity extends Comparable<IQuantity> {
	/**
	 * @return the same amount in the given unit of this kind
	 */
	IQuantity in(IUnit<?> unit);

	/**
	 * @return the amount in this quantity's unit, rounded to the nearest long
	 */
	long longValue();

	/**
	 * @return text that {@link KindOfQuantity#parseInteractive(String)} reads back to the same
	 *         amount, e.g. "1500 ms"
	 */
	String interactiveFormat();
}

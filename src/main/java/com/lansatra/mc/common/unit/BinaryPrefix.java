package com.lansatra.mc.common.unit;

/**
 * Binary prefixes, powers of 1024, in ascending order: the ordinal is the power.
 */
@SuppressWarnings("nls")
public enum BinaryPrefix {
	NOBI(""), KIBI("k"), MEBI("M"), GIBI("G"), TEBI("T"), PEBI("P"), EXBI("E"), ZEBI("Z"), YOBI("Y");

	/**
	 * The SI-style symbol, e.g. "k" or "M".
	 */
	public final String symbolSI;

	private BinaryPrefix(String symbolSI) {
		this.symbolSI = symbolSI;
	}

	/**
	 * @return the power of 1024 this prefix stands for
	 */
	public int log1024() {
		return ordinal();
	}

	/**
	 * @return the value expressed in this prefix, e.g. 2048 in KIBI gives 2
	 */
	public double convertTo(double value) {
		return value / Math.pow(1024, log1024());
	}

	/**
	 * @return the largest prefix not larger than the magnitude of the value, NOBI below 1024
	 */
	public static BinaryPrefix getFloorPrefix(double value) {
		double magnitude = Math.abs(value);
		BinaryPrefix result = NOBI;
		for (BinaryPrefix prefix : values()) {
			if (magnitude >= Math.pow(1024, prefix.log1024())) {
				result = prefix;
			}
		}
		return result;
	}
}

package com.lansatra.mc.common.unit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A kind of quantity with its units. Quantities are held exactly as a long in the smallest unit.
 */
public final class KindOfQuantity<Q extends IQuantity> {
	/**
	 * Time spans, from nanoseconds to days; e.g. TIMESPAN.getUnit("ms") for milliseconds.
	 */
	public static final KindOfQuantity<IQuantity> TIMESPAN = new KindOfQuantity<IQuantity>(
			new String[] {"ns", "us", "ms", "s", "min", "h", "d"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			new long[] {1L, 1000L, 1000000L, 1000000000L, 60000000000L, 3600000000000L, 86400000000000L});

	/**
	 * A number, optionally signed and with decimals, then the unit identifier, e.g. "1.5 s" or
	 * "200ms".
	 */
	private static final Pattern QUANTITY_PATTERN = Pattern.compile("\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+))\\s*(\\S+)\\s*"); //$NON-NLS-1$

	private final class Unit implements IUnit<Q> {
		private final String m_identifier;
		private final long m_factor;

		Unit(String identifier, long factor) {
			m_identifier = identifier;
			m_factor = factor;
		}

		@Override
		public String getIdentifier() {
			return m_identifier;
		}

		@Override
		public Q quantity(long value) {
			return create(Math.multiplyExact(value, m_factor), this);
		}
	}

	private final class Quantity implements IQuantity {
		private final long m_amount;
		private final Unit m_unit;

		Quantity(long amount, Unit unit) {
			m_amount = amount;
			m_unit = unit;
		}

		@Override
		public IQuantity in(IUnit<?> unit) {
			if (!m_units.contains(unit)) {
				throw new IllegalArgumentException(unit.getIdentifier());
			}
			return new Quantity(m_amount, (Unit) unit);
		}

		@Override
		public long longValue() {
			return BigDecimal.valueOf(m_amount).divide(BigDecimal.valueOf(m_unit.m_factor), 0, RoundingMode.HALF_UP)
					.longValue();
		}

		/**
		 * In the largest unit that holds the amount exactly; zero stays in its own unit.
		 */
		@Override
		public String interactiveFormat() {
			Unit unit = m_unit;
			if (m_amount != 0) {
				for (Unit u : m_units) {
					if (m_amount % u.m_factor == 0) {
						unit = u;
					}
				}
			}
			return (m_amount / unit.m_factor) + " " + unit.m_identifier; //$NON-NLS-1$
		}

		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(IQuantity other) {
			return Long.compare(m_amount, ((Quantity) other).m_amount);
		}
	}

	/**
	 * Smallest first; the first has factor 1.
	 */
	private final List<Unit> m_units = new ArrayList<Unit>();

	private KindOfQuantity(String[] identifiers, long[] factors) {
		for (int i = 0; i < identifiers.length; i++) {
			m_units.add(new Unit(identifiers[i], factors[i]));
		}
	}

	@SuppressWarnings("unchecked")
	private Q create(long amount, Unit unit) {
		// Only KindOfQuantity<IQuantity> instances exist.
		return (Q) new Quantity(amount, unit);
	}

	/**
	 * @return the units, smallest first
	 */
	public List<IUnit<Q>> getUnits() {
		return Collections.<IUnit<Q>> unmodifiableList(m_units);
	}

	/**
	 * @return the unit with this identifier, or null
	 */
	public IUnit<Q> getUnit(String identifier) {
		for (Unit unit : m_units) {
			if (unit.m_identifier.equals(identifier)) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * Parses a number followed by a unit identifier, e.g. "1.5 s". Fractions of the smallest unit
	 * are rounded.
	 */
	public Q parseInteractive(String text) throws QuantityConversionException {
		Matcher matcher = QUANTITY_PATTERN.matcher(text);
		if (matcher.matches()) {
			IUnit<Q> unit = getUnit(matcher.group(2));
			if (unit != null) {
				try {
					BigDecimal amount = new BigDecimal(matcher.group(1)).multiply(BigDecimal.valueOf(((Unit) unit).m_factor));
					return create(amount.setScale(0, RoundingMode.HALF_UP).longValueExact(), (Unit) unit);
				} catch (ArithmeticException e) {
					// too large for a long
				}
			}
		}
		StringBuilder units = new StringBuilder();
		for (Unit unit : m_units) {
			units.append(units.length() > 0 ? ", " : "").append(unit.m_identifier); //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw QuantityConversionException.unparsable(text, units.toString());
	}
}

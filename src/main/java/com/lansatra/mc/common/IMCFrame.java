package com.lansatra.mc.common;

/**
 * A frame of a stack trace.
 */
public interface IMCFrame {
	/**
	 * How the code of a frame was executed.
	 */
	enum Type {
		JIT_COMPILED("JIT compiled"), INTERPRETED("Interpreted"), INLINED("Inlined"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		private final String m_name;

		private Type(String name) {
			m_name = name;
		}

		public String getName() {
			return m_name;
		}
	}

	IMCMethod getMethod();

	/**
	 * @return the line number executing in the frame, or null if unknown
	 */
	Integer getFrameLineNumber();

	/**
	 * @return the byte code index executing in the frame, or null if unknown
	 */
	Integer getBCI();

	Type getType();
}

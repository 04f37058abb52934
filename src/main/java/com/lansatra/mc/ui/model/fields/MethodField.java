package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.internal.FormatToolkit;

import org.eclipse.osgi.util.NLS;

/**
 * The common super class for all method fields.
 */
public class MethodField extends MemoizedField {

	public static final String PROPERTY_RETURN_VALUE_VISIBLE = "return_value_visible"; //$NON-NLS-1$
	public static final String PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE = "return_value_package_visible"; //$NON-NLS-1$
	public static final String PROPERTY_ARGUMENT_VISIBLE = "parameter_visible"; //$NON-NLS-1$
	public static final String PROPERTY_ARGUMENT_PACKAGE_VISIBLE = "parameter_package_visible"; //$NON-NLS-1$
	public static final String PROPERTY_CLASS_VISIBLE = "class_visible"; //$NON-NLS-1$
	public static final String PROPERTY_CLASS_PACKAGE_VISIBLE = "class_package_visible"; //$NON-NLS-1$
	public static final String PROPERTY_LINE_NUMBER_VISIBLE = "line_number_visible"; //$NON-NLS-1$
	public static final String PROPERTY_FRAME_TYPE_VISIBLE = "frame_type_visible"; //$NON-NLS-1$
	public static final String PROPERTY_BCI_VISIBLE = "bci_visible"; //$NON-NLS-1$
	
	public static final boolean DEFAULT_RETURN_VALUE_VISIBLE = false;
	public static final boolean DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE = false;
	public static final boolean DEFAULT_ARGUMENT_VISIBLE = true;
	public static final boolean DEFAULT_ARGUMENT_PACKAGE_VISIBLE = false;
	public static final boolean DEFAULT_CLASS_VISIBLE = true;
	public static final boolean DEFAULT_CLASS_PACKAGE_VISIBLE = true;
	public static final boolean DEFAULT_LINE_NUMBER_VISIBLE = true;
	public static final boolean DEFAULT_FRAME_TYPE_VISIBLE = false;
	public static final boolean DEFAULT_BCI_VISIBLE = false;
	
	/**
	 * Only the return value, argument and class flags are written here. Line number, frame type
	 * and BCI stay unset and are read through their getter defaults. Each write goes through the
	 * setBoolean override below, so it also flushes the cache.
	 */
	public MethodField(int identifier) {
		super(identifier);
		setReturnValueVisible(DEFAULT_RETURN_VALUE_VISIBLE);
		setReturnValuePackageVisible(DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE);
		setArgumentVisible(DEFAULT_ARGUMENT_VISIBLE);
		setArgumentPackageVisible(DEFAULT_ARGUMENT_PACKAGE_VISIBLE);
		setClassVisible(DEFAULT_CLASS_VISIBLE);
		setClassPackageVisible(DEFAULT_CLASS_PACKAGE_VISIBLE);
	}
	
	@Override
	public String formatForClipboard(Object object) {
		return formatObject(object);
	}

	/**
	 * Whether the return type is displayed in the method representation.
	 * 
	 * @param newReturnType
	 */
	public final void setReturnValueVisible(boolean newReturnType) {
		setBoolean(PROPERTY_RETURN_VALUE_VISIBLE, newReturnType);
	}

	/**
	 * Whether the return type package is included (has no effect if not visible).
	 * 
	 * @param newReturnTypePackage
	 */
	public final void setReturnValuePackageVisible(boolean newReturnTypePackage) {
		setBoolean(PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE, newReturnTypePackage);
	}

	/**
	 * Whether the method arguments are included.
	 * 
	 * @param newArguments
	 */
	public final void setArgumentVisible(boolean newArguments) {
		setBoolean(PROPERTY_ARGUMENT_VISIBLE, newArguments);
	}

	/**
	 * Whether the method arguments package is included (has no effect if not visible).
	 * 
	 * @param newArgumentsPackage
	 */
	public final void setArgumentPackageVisible(boolean newArgumentsPackage) {
		setBoolean(PROPERTY_ARGUMENT_PACKAGE_VISIBLE, newArgumentsPackage);
	}

	/**
	 * Whether the classname is present in the method representation.
	 * 
	 * @param newClass
	 */
	public final void setClassVisible(boolean newClass) {
		setBoolean(PROPERTY_CLASS_VISIBLE, newClass);
	}

	/**
	 * Whether the class package name is included (has no effect if not visible).
	 * 
	 * @param newClassPackage
	 */
	public final void setClassPackageVisible(boolean newClassPackage) {
		setBoolean(PROPERTY_CLASS_PACKAGE_VISIBLE, newClassPackage);
	}

	/**
	 * @return Whether the return type is displayed in the method representation.
	 */
	public final boolean isReturnValueVisible() {
		return getBoolean(PROPERTY_RETURN_VALUE_VISIBLE, DEFAULT_RETURN_VALUE_VISIBLE);
	}

	/**
	 * @return Whether the return type package name is displayed in the method representation.
	 */
	public final boolean isReturnValuePackageVisible() {
		return getBoolean(PROPERTY_RETURN_VALUE_PACKAGE_VISIBLE, DEFAULT_RETURN_VALUE_PACKAGE_VISIBLE);
	}

	/**
	 * @return Whether the method arguments are included in the method representation.
	 */
	public final boolean isArgumentVisible() {
		return getBoolean(PROPERTY_ARGUMENT_VISIBLE, DEFAULT_ARGUMENT_VISIBLE);
	}

	/**
	 * @return Whether the method arguments package name is included in the method representation.
	 */
	public boolean isArgumentPackageVisible() {
		return getBoolean(PROPERTY_ARGUMENT_PACKAGE_VISIBLE, DEFAULT_ARGUMENT_PACKAGE_VISIBLE);
	}

	/**
	 * @return Whether the classname is included in the method representation.
	 */
	public final boolean isClassVisible() {
		return getBoolean(PROPERTY_CLASS_VISIBLE, DEFAULT_CLASS_VISIBLE);
	}

	public boolean isLineNumberVisible() {
		return getBoolean(PROPERTY_LINE_NUMBER_VISIBLE, DEFAULT_LINE_NUMBER_VISIBLE);
	}
	
	public boolean isFrameTypeVisible() {
		return getBoolean(PROPERTY_FRAME_TYPE_VISIBLE, DEFAULT_FRAME_TYPE_VISIBLE);
	}
	
	public boolean isBciVisible() {
		return getBoolean(PROPERTY_BCI_VISIBLE, DEFAULT_BCI_VISIBLE);
	}

	/**
	 * @return Whether the classname package name is included in the method representation.
	 */
	public boolean isClassPackageVisible() {
		return getBoolean(PROPERTY_CLASS_PACKAGE_VISIBLE, DEFAULT_CLASS_PACKAGE_VISIBLE);
	}

	/**
	 * Methods are ordered by their formatted text, so the sort order follows the visibility flags.
	 * Anything that is not a method, frames included, is left to the superclass.
	 */
	@Override
	public int compare(Object a, Object b, boolean direction) {
		if (!(a instanceof IMCMethod) || !(b instanceof IMCMethod)) {
			return super.compare(a, b, direction);
		}
		String textA = formatObject(a);
		String textB = formatObject(b);
		return super.compare(textA, textB, direction);
	}

	/**
	 * Every visibility flag changes the formatted text, so memoized strings are dropped before the
	 * new value is stored.
	 */
	@Override
	public void setBoolean(String key, boolean value) {
		flushCache();
		super.setBoolean(key, value);
	}
	
	/**
	 * Builds the uncached text. Methods follow the visibility flags. Frames are their method plus
	 * optional line, BCI and frame type suffixes. Any other object gives null.
	 */
	@Override
	public String formatMemoized(Object object) {
		if (object instanceof IMCMethod) {
			IMCMethod method = (IMCMethod) object;
			String representation = method.getHumanReadable(isReturnValueVisible(), isReturnValuePackageVisible(),
					isClassVisible(), isClassPackageVisible(), isArgumentVisible(), isArgumentPackageVisible());
			// If the method cannot render itself, this falls back to package.class.method when
			// both names are known, else to the bare method name, which may itself be null.
			if (representation == null) {
				String methodName = method.getMethodName();
				if (methodName != null) {
					String className = method.getClassName();
					String packageName = method.getPackageName();
					if (packageName != null && className != null) {
						return packageName + "." + className + "." + methodName; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ 
					}
				}
				return methodName;
			}
			return representation;
		} else if (object instanceof IMCFrame) {
			IMCFrame frame = (IMCFrame) object;
			// Goes through formatObject rather than formatMemoized, so the method text takes the
			// same path as for a method object.
			String method = formatObject(frame.getMethod());
			if (isLineNumberVisible()) {
				method += " " + NLS.bind(Messages.MethodField_FRAME_LINE, frame.getFrameLineNumber()); //$NON-NLS-1$
			}
			if (isBciVisible()) {
				method += " " + NLS.bind(Messages.MethodField_BCI, frame.getBCI()); //$NON-NLS-1$
			}
			if (isFrameTypeVisible()) {
				method += " [" + frame.getType().getName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return method;
		} else {
			return null;
		}
	}
	
	/**
	 * The tooltip ignores the visibility flags and always shows every part of the signature, plus
	 * the source file and line when known.
	 */
	@Override
	public String getTooltip(Object object) {
		if (object instanceof IMCMethod) {
			IMCMethod method = (IMCMethod) object;
			String representation = method.getHumanReadable(true, true, true, true, true, true);
			if (representation == null) {
				representation = FormatToolkit.getHumanReadable(method, true, true, true, true, true, true);
			}
			// Boolean.TRUE.equals treats a null native flag as not native.
			if (Boolean.TRUE.equals(method.getIsNative())) {
				return NLS.bind(Messages.MethodField_TOOLTIP_NATIVE_MSG, representation);
			} else {
				String file = method.getFileName();
				if (file != null) {
					Integer line = method.getLineNumber();
					if (line != null) {
						return NLS.bind(Messages.MethodField_TOOLTIP_FILE_WITH_LINE_MSG,
								new Object[] {representation, file, line});
					} else {
						return NLS.bind(Messages.MethodField_TOOLTIP_FILE_NO_LINE_MSG, representation, file);
					}
				} else {
					return representation;
				}
			}
		} else if (object instanceof IMCFrame) {
			IMCFrame frame = (IMCFrame) object;
			// A frame shows its method's tooltip; the frame's own line and BCI are not included.
			return getTooltip(frame.getMethod());
		} else {
			return null;
		}
	}
}

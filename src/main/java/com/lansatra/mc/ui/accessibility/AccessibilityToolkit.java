package com.lansatra.mc.ui.accessibility;

import org.eclipse.swt.widgets.Control;

/**
 * Utility class
 * 
 */
public final class AccessibilityToolkit {
    /**
     * It is not possible to instantiate this class
     * 
     * @throws Error
     */
    private AccessibilityToolkit() {
        throw new Error("Don't instantiate"); //$NON-NLS-1$
    }
    
    /**
     * Fetch tooltip from a control and use it to make a control accessible.
     * @param c The control to use.
     * @return The control.
     */
    public static Control makeAccessibleFromTooltip(Control c) {
        // The accessible name is taken from the tooltip as it is now; a tooltip set later does not
        // change it.
        MCAccessibleListener listener = new MCAccessibleListener();
        listener.setName(c.getToolTipText());
        c.getAccessible().addAccessibleListener(listener);

        // Returns the same control so the call can wrap a constructor.
        return c;
    }
}

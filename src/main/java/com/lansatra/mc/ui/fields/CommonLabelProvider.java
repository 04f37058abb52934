/*
 * Chooses an icon for common model objects by testing the element's type in a fixed order:
 * aggregated frames with an aggregation type, frames by frame type, methods by access modifier,
 * types, then threads by deadlock flag and state. Every image comes from the UIPlugin image
 * registry by file name. Elements of no listed type get no image, and text labels come unchanged
 * from LabelProvider.
 */
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.common.IMCAggregatedFrame;
import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.common.IMCType;
import com.lansatra.mc.ui.UIPlugin;

import java.lang.reflect.Modifier;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider with support for all the different common model objects.
 */
public class CommonLabelProvider extends LabelProvider {

	public Image getImage(Object element) {
		if (element instanceof IMCAggregatedFrame) {
			IMCAggregatedFrame mcAggregatedFrame = (IMCAggregatedFrame) element;
			IMCAggregatedFrame.AggregationType type = mcAggregatedFrame.getAggregationType();
			// An aggregated frame whose aggregation type is null does not return here and goes on
			// to the later type checks.
			if (type != null) {
				return getAggregatedFrameImage(type);
			}
		}
		if (element instanceof IMCFrame) {
			IMCFrame mcFrame = (IMCFrame) element;
			// JIT-compiled and inlined frames share the optimized-method icon; interpreted frames
			// get the non-optimized icon, and any other or null frame type gets the generic
			// stack-frame icon.
			if (IMCFrame.Type.JIT_COMPILED == mcFrame.getType() || IMCFrame.Type.INLINED == mcFrame.getType()) {
				return UIPlugin.getDefault().getImage("optimized-method-16.png");
			} else if (IMCFrame.Type.INTERPRETED == mcFrame.getType()) {
				return UIPlugin.getDefault().getImage("non-optimized-method-16.png");
			}
			return UIPlugin.getDefault().getImage("stckframe_obj.gif");
		} else if (element instanceof IMCMethod) {
			IMCMethod mcMethod = (IMCMethod) element;
			Integer modifier = mcMethod.getModifier();
			// A null modifier means no access information, so the plain method icon is used.
			if (modifier != null) {
				return getModifierImage(modifier);
			}
			return UIPlugin.getDefault().getImage("methdef_obj.gif");
		} else if (element instanceof IMCType) {
			return UIPlugin.getDefault().getImage("class_obj.gif");
		} else if (element instanceof IMCThread) {
			IMCThread mcThread = (IMCThread) element;
			return getThreadImage(mcThread);
		}
		return null;
	}
	
	private Image getAggregatedFrameImage(IMCAggregatedFrame.AggregationType type) {
		// PREDECESSORS is shown with the callee icon and SUCCESSORS with the caller icon; any
		// other type falls back to the stack-frame icon.
		if (type == IMCAggregatedFrame.AggregationType.PREDECESSORS) {
			return UIPlugin.getDefault().getImage("callee.png");
		} else if (type == IMCAggregatedFrame.AggregationType.SUCCESSORS) {
			return UIPlugin.getDefault().getImage("caller.png");
		}
		return UIPlugin.getDefault().getImage("stckframe_obj.gif");
	}

	private Image getThreadImage(IMCThread mcThread) {
		// isDeadlocked returns a Boolean, so the null check comes before unboxing; a deadlocked
		// thread gets the deadlock icon whatever its state.
		if (mcThread.isDeadlocked() != null && mcThread.isDeadlocked()) {
			return UIPlugin.getDefault().getImage("live-thread-deadlocked-16.PNG");
		} else if ("BLOCKED".equalsIgnoreCase(mcThread.getThreadState())) {
			return UIPlugin.getDefault().getImage("live-thread-locked-16.png");
		} else if ("WAITING".equalsIgnoreCase(mcThread.getThreadState())) {
			return UIPlugin.getDefault().getImage("live-thread-waiting-16.png");
		} else if ("TIMED_WAITING".equalsIgnoreCase(mcThread.getThreadState())) {
			return UIPlugin.getDefault().getImage("live-thread-timewaiting-16.png");
		} else if ("RUNNABLE".equalsIgnoreCase(mcThread.getThreadState())) {
			return UIPlugin.getDefault().getImage("thread_obj.gif");
		} else if ("SUSPENDED".equalsIgnoreCase(mcThread.getThreadState())) {
			return UIPlugin.getDefault().getImage("threads_obj.gif");
		} else if ("TERMINATED".equalsIgnoreCase(mcThread.getThreadState())) {
			return UIPlugin.getDefault().getImage("threadt_obj.gif");
		}
		// Any state not listed, RUNNABLE included, gets the plain thread icon.
		return UIPlugin.getDefault().getImage("thread_obj.gif");
	}

	/**
	 * A method that is neither public, private nor protected (package-private) gets the default
	 * method icon.
	 */
	private Image getModifierImage(Integer modifier) {
		// The access checks run public, then private, then protected; for example modifier 9
		// (public plus static) passes isPublic and gets the public icon.
		if (Modifier.isPublic(modifier)) {
			return UIPlugin.getDefault().getImage("methpub_obj.gif");
		} else if (Modifier.isPrivate(modifier)) {
			return UIPlugin.getDefault().getImage("methpri_obj.gif");
		} else if (Modifier.isProtected(modifier)) {
			return UIPlugin.getDefault().getImage("methpro_obj.gif");
		}
		return UIPlugin.getDefault().getImage("methdef_obj.gif");
	}

}

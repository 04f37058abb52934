package com.lansatra.mc.ui.checkedstate;

/**
 * Defines an interface for a provider that can be used to <b>both</b> query and
 * update an external set that reflects the state of a tree viewer.
 * 
 */
public interface ICheckedStateModifierProvider extends ICheckedStateModifier, ICheckedStateProvider {
}

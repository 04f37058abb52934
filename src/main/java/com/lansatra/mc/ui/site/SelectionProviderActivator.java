package com.lansatra.mc.ui.site;

import com.lansatra.mc.ui.fields.FieldPropertySource;
import com.lansatra.mc.ui.model.fields.IStructuredRowSelection;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Maps the selected rows of a section to the master selection provider. This is
 * not a full site handler.
 */
public class SelectionProviderActivator {
	/**
	 * Maps one object instance to one adapter type. Each add replaces the previous mapping, so a
	 * factory holds at most one entry.
	 */
	static public class TempAdapterFactory implements IAdapterFactory {

		private Class<?> m_adapterType;
		private Object m_adaptableObject;
		private Object m_adaption;

		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
		 */
		public Object getAdapter(Object adaptableObject, Class adapterType) {
			// The object is matched by identity, so an equal but distinct row gets no adapter.
			if (adapterType.equals(m_adapterType) && adaptableObject == m_adaptableObject)
				return m_adaption;
			else
				return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
		 */
		public Class[] getAdapterList() {
			// The list stays empty until add has been called.
			return m_adapterType == null ? new Class[] {} : new Class[] { m_adapterType };
		}

		public void add(Object adaptableObject, Object adaption, Class<?> adapterType) {
			m_adaptableObject = adaptableObject;
			m_adaption = adaption;
			m_adapterType = adapterType;
		}
	}

	class ProviderSelectionChangedListener implements ISelectionChangedListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged
		 * (org.eclipse.jface.viewers.SelectionChangedEvent)
		 */
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			if (event.getSelection() instanceof IStructuredRowSelection) {
				IStructuredRowSelection rs = (IStructuredRowSelection) event.getSelection();
				Object object = rs.getFirstElement();
				if (object != null) {
					// The previous row's factory is removed before the new one is registered, so
					// only the latest selected element has a property source.
					Platform.getAdapterManager().unregisterAdapters(m_tempFactory);
					FieldPropertySource fps = new FieldPropertySource(
							rs.getFields(),
							rs.getFirstRowElement());
					m_tempFactory = new TempAdapterFactory();
					m_tempFactory.add(rs.getFirstElement(), fps, IPropertySource.class);
					// The factory is registered for the element's runtime class. Its identity
					// check then limits it to this one instance.
					Platform.getAdapterManager().registerAdapters(m_tempFactory, object.getClass());
				}
			}
		}

	}

	private final IWorkbenchPartSite m_masterSite;

	private ISelectionProvider m_provider;
	private TempAdapterFactory m_tempFactory = new TempAdapterFactory();
	private ProviderSelectionChangedListener m_listener;

	public SelectionProviderActivator(IWorkbenchPartSite site) {
		m_masterSite = site;
	}

	/**
	 * Activate the local selection provider
	 */
	public void activate() {
		// With no provider nothing happens, and m_listener stays null, so a later deactivate does
		// nothing either.
		if (m_provider != null) {
			m_listener = new ProviderSelectionChangedListener();
			m_provider.addSelectionChangedListener(m_listener);

			m_masterSite.setSelectionProvider(m_provider);
		}
	}

	/**
	 * Get back to what we were originally and deactivate us.
	 */
	public void deactivate() {
		// m_listener marks the active state. Clearing it at the end makes repeated deactivate
		// calls harmless.
		if (m_listener != null) {
			if (m_provider != null) {
				m_provider.removeSelectionChangedListener(m_listener);
			}
			// The part site's provider is cleared, not restored to any earlier value.
			m_masterSite.setSelectionProvider(null);

			Platform.getAdapterManager().unregisterAdapters(m_tempFactory);

			m_listener = null;
		}
	}

	public void setSelectionProvider(ISelectionProvider sectionSelectionProvider) {
		// Doing this deactivate in order to enforce unregistering, e.g. if still registered.
		// This means that the caller needs to re-activate to get provider rigged.
		deactivate();
		m_provider = sectionSelectionProvider;
	}
}

/*
 * Maps each class to one service instance in a synchronized map, and falls back to an optional
 * parent registry on lookup.
 */
package com.lansatra.mc.ui.site;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of {@link IServiceRegistry}
 * 
 */
public class ServiceRegistry implements IServiceRegistry {
	private final IServiceRegistry parent;
	private final Map<Class<?>, Object> serviceMap = Collections.synchronizedMap(new HashMap<Class<?>, Object>());
	
	/**
	 * Constructor
	 */
	public ServiceRegistry() {
		this(null);
	}
	
	/**
	 * Constructor, supply optional parent registry
	 * @param parent 
	 */
	public ServiceRegistry(IServiceRegistry parent) {
		this.parent = parent;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getService(Class<T> api) {
		T service = (T) serviceMap.get(api);
		// A missing or null entry defers to the parent, so lookups climb the chain while
		// hasService checks this level only.
		if (service == null && parent != null) {
            return parent.getService(api);
        }
		return service;
	}

	@Override
	public boolean hasService(Class<?> api) {
		return serviceMap.containsKey(api);
	}

	@Override
	public <T> boolean registerService(Class<T> api, T apiInstance) {
		// Registering a class again replaces its earlier instance; the result is always true.
		serviceMap.put(api, apiInstance);
		return true;
	}

	@Override
	public IServiceRegistry getParent() {
		return parent;
	}
}

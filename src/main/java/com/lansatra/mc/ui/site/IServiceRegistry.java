package com.lansatra.mc.ui.site;

/**
 * A interface allowing storing and retrieval of services handling the classes.
 * <p>
 * This has been made to expose services that are sharable across VisualSections,
 * and programatically we are trying to model the registry as a tree. IE implement
 * parenting for this.
 *
 */
public interface IServiceRegistry {

	/**
	 * @return The parent implementation (null if not present).
	 */
	public IServiceRegistry getParent();

	/**
	 * @param api Register an service instance for a class
	 * @param serviceInstance
	 * @return True if register succeeded.
	 */
	public <T> boolean registerService(Class<T> api, T serviceInstance);

	/**
	 * @param api
	 * @return The service or null if the class is not registered. NOTE: Traversal of registry is made here!
	 */
	public <T> T getService(Class<T> api);

	/**
	 * Check if registration for a class is made in this registry. NOTE: NOT traversing the tree!
	 * @param api
	 * @return True if registration is present.
	 */
	public boolean hasService(Class<?> api);
}

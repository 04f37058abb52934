package com.lansatra.mc.common.persistence;

/**
 * Gives {@link PersistenceToolkit} the setting of an object of type T.
 */
public interface ISettingFetcher<T> {
	Setting getSetting(T obj);
}

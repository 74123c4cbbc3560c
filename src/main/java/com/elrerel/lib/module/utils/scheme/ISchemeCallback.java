package com.elrerel.lib.module.utils.scheme;

/**
 * Single result callback; the scheme handlers here use it with Boolean.
 */
public interface ISchemeCallback<T> {
    void callback(T t);
}

package com.elrerel.lib.module.utils.scheme;

/**
 * Single result callback; its type is the handler's (1002 gives the task id, a Long).
 */
public interface ISchemeCallback<T> {
    void callback(T t);
}

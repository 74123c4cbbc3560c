/*
 * Wraps one receiver method for reflective calls. Two receivers are equal when their name and
 * event type match, so MethodHelper's set keeps a single entry for an override and the method it
 * overrides.
 */
package com.elrerel.lib.module.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A receiver method: the event type it takes and the mode it runs in. Two methods of one name
 * and event type are the same receiver (an override and what it overrides).
 */
public class MethodInfo {

    public final Method method;
    public final String name;
    public final Class<?> eventType;
    public final Bus.EventMode mode;

    public MethodInfo(Method method, Bus.EventMode mode) {
        // Lets private and package-level receiver methods be called through invoke.
        method.setAccessible(true);
        this.method = method;
        this.name = method.getName();
        // Takes the first parameter as the event type; MethodHelper passes only one-argument
        // methods.
        this.eventType = method.getParameterTypes()[0];
        this.mode = mode;
    }

    void invoke(Object target, Object event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Wraps the receiver's own exception, not the reflection wrapper around it, in an
            // unchecked exception.
            throw new RuntimeException(e.getCause());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MethodInfo && name.equals(((MethodInfo) o).name) && eventType == ((MethodInfo) o).eventType;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + eventType.hashCode();
    }
}

/*
 * Collects a class's receiver methods for the bus. It walks from the class up through its
 * superclasses, stops at platform classes, and lets a converter decide which methods count. One
 * finder takes methods annotated with BusReceiver, using their declared mode. The other takes
 * methods with a given name, using Main mode when a method has no annotation.
 */
package com.elrerel.lib.module.bus.method;

import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.MethodInfo;
import com.elrerel.lib.module.bus.annotation.BusReceiver;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds the one-argument receiver methods of a class and of its superclasses up to the
 * platform's own.
 */
public final class MethodHelper {

    public static Set<MethodInfo> findSubscriberMethodsByAnnotation(Class<?> clazz) {
        return find(clazz, method -> {
            BusReceiver receiver = method.getAnnotation(BusReceiver.class);
            return receiver == null ? null : new MethodInfo(method, receiver.mode());
        });
    }

    public static Set<MethodInfo> findSubscriberMethodsByName(Class<?> clazz, final String name) {
        return find(clazz, method -> {
            BusReceiver receiver = method.getAnnotation(BusReceiver.class);
            return !name.equals(method.getName()) ? null
                    : new MethodInfo(method, receiver == null ? Bus.EventMode.Main : receiver.mode());
        });
    }

    private static Set<MethodInfo> find(Class<?> clazz, MethodConverter converter) {
        Set<MethodInfo> methods = new HashSet<>();
        // Subclasses are scanned first, so when an override and its superclass method are both
        // found, the set keeps the subclass one, because HashSet.add ignores an element equal to
        // one already present.
        for (Class<?> c = clazz; c != null && !isPlatform(c.getName()); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Skips static, bridge and synthetic methods and any method without exactly one
                // parameter, so MethodInfo can take the first parameter as the event type.
                if (Modifier.isStatic(method.getModifiers()) || method.isBridge() || method.isSynthetic()
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                MethodInfo info = converter.convert(method);
                if (info != null) {
                    methods.add(info);
                }
            }
        }
        return methods;
    }

    private static boolean isPlatform(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }
}

/*
 * MethodFinder that selects receiver methods by one fixed name, onEvent unless another is given,
 * through MethodHelper; the bus argument is not used.
 */
package com.elrerel.lib.module.bus.method;

import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.MethodInfo;

import java.util.Set;

/**
 * 使用名称的方式查找函数
 */
public class NamedMethodFinder implements MethodFinder {

    public static final String DEFAULT_NAME = "onEvent";

    private final String name;

    public NamedMethodFinder() {
        this(DEFAULT_NAME);
    }

    /**
     * Rejects null or empty names up front, so find never searches with an unusable name.
     */
    public NamedMethodFinder(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("invalid method name");
        }
        this.name = name;
    }

    @Override
    public Set<MethodInfo> find(Bus bus, Class<?> listenerClazz) {
        return MethodHelper.findSubscriberMethodsByName(listenerClazz, this.name);
    }

    public String getName() {
        return name;
    }

}

/*
 * Package-private contract that turns a reflected Method into the bus's MethodInfo.
 */
package com.elrerel.lib.module.bus.method;

import com.elrerel.lib.module.bus.MethodInfo;

import java.lang.reflect.Method;

interface MethodConverter {
    MethodInfo convert(Method method);
}

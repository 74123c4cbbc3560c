/*
 * Marks a method as an event receiver, kept at runtime so it can be found by reflection; mode
 * picks the Bus.EventMode it runs in, Main when unset.
 */
package com.elrerel.lib.module.bus.annotation;

import com.elrerel.lib.module.bus.Bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 带有该注解的方法作为事件接收方法
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD) // 用于修饰方法
public @interface BusReceiver {
    Bus.EventMode mode() default Bus.EventMode.Main;
}

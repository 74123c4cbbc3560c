/*
 * Defines the callback-style OAID source, plus a helper that builds a java.lang.reflect.Proxy for
 * a library listener interface looked up by name, so collectors compile without that library.
 */
package app.monitor

import java.lang.reflect.Method
import java.lang.reflect.Proxy

/** An outside library's OAID source. requestOaid calls back once, with "" when it gives none. */
interface OaidCollector {
    fun requestOaid(callback: (String) -> Unit)
}

/** A listener of the outside library's interface [name] whose calls go to [onCall]. */
internal fun oaidListener(name: String, onCall: (Method, Array<out Any?>) -> Unit): Any {
    val type = Class.forName(name)
    // Object methods are answered locally (identity equals, identity hash, the interface name as
    // toString), so only the library's own calls reach onCall, whose result is dropped in favour
    // of null.
    return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> name
            else -> onCall(method, args ?: emptyArray()).let { null }
        }
    }
}

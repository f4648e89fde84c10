/*
 * Reflection glue for window-layout listeners. ConsumerHandler serves a dynamic Consumer proxy,
 * and ListenerSubscription keeps the remove method, the source and the listener so that a single
 * call undoes the registration.
 */
package windowlayout

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.reflect.KClass
import layoutinfo.LayoutCallback

/** Backs a Consumer proxy: each accepted value, of the class valueClass names, goes to callback. */
class ConsumerHandler(private val valueClass: KClass<*>, private val callback: LayoutCallback) : InvocationHandler {
    /**
     * equals and hashCode use identity, so the proxy matches only itself when a remove method
     * compares listeners. accept casts its argument and throws ClassCastException on a wrong type.
     * Any other method runs its interface default through invokeDefault.
     */
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when (method.name) {
        "equals" -> proxy === args!![0]
        "hashCode" -> System.identityHashCode(proxy)
        "toString" -> "Consumer<${valueClass.java.name}> for $callback"
        "accept" -> callback.onLayoutInfoChanged(valueClass.java.cast(args!![0]))
        else -> InvocationHandler.invokeDefault(proxy, method, *args.orEmpty())
    }
}

/** Registration of listener on source; remove() unregisters that same listener. */
class ListenerSubscription(private val removeMethod: Method, private val source: Any, private val listener: Any) {
    fun remove() {
        removeMethod.invoke(source, listener)
    }
}

// Stand-in for the Flutter embedding's method call and message reply types (not served as a package here).
package io.flutter.plugin.common

/** A call of method with its arguments. */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

class BasicMessageChannel {
    /** Answers one message. */
    fun interface Reply<T> { fun reply(reply: T?) }
}

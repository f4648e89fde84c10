/*
 * Factory bindings that build runtime pieces on demand. ContextProvider returns a fixed Context.
 * PairBinding turns a context factory plus a second value into a BackendRegistry. TripleBinding
 * either installs a channel handler or builds an EventScheduler or TransportRuntime, depending on
 * kind. Each get() builds a new object on every call.
 */
package core

import android.content.Context
import backends.BackendRegistry
import flow.Collector
import handlers.ChannelHandler
import inject.Factory
import messaging.Messenger
import messaging.MethodCodec
import scheduling.EventScheduler
import transport.TransportRuntime

class ContextProvider(val context: Context, val kind: Int) : Factory {
    override fun get(): Any? = context
}

/**
 * get() builds a backend registry from the context of first and the factory in second. As a flow
 * source it emits first, then second.
 */
class PairBinding(val kind: Int, val first: Any?, val second: Any?) : Factory {
    /**
     * first must be a Factory, and its product becomes the registry's context; second is passed
     * unchanged.
     */
    override fun get(): Any? = BackendRegistry((first as Factory).get(), second)

    suspend fun collect(collector: Collector) {
        // Emission order is fixed: first, then second, each awaited before the next.
        collector.emit(first)
        collector.emit(second)
    }
}

/**
 * Channel role: messenger, name and codec. Kind 0xE builds a scheduler from a context source, a
 * store source and its config; any other kind builds the runtime from its three parts.
 */
class TripleBinding(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Factory {
    constructor(messenger: Messenger, name: String, codec: MethodCodec) : this(messenger, name, codec, 0)

    fun setHandler(handler: ChannelHandler?) {
        // The codec is set before registration so the handler decodes with this channel's codec.
        if (handler != null) handler.codec = third as MethodCodec
        (first as Messenger).setMessageHandler(second as String, handler)
    }

    /**
     * 0xE is 14. The three-argument constructor uses kind 0, so TripleBinding(messenger, name,
     * codec).get() returns TransportRuntime(messenger, name, codec).
     */
    override fun get(): Any? =
        if (kind == 0xE) EventScheduler((first as Factory).get(), (second as Factory).get(), third)
        else TransportRuntime(first, second, third)
}

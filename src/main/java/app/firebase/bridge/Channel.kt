/*
 * Binds a named method channel to an engine messenger. setHandler wraps the handler if needed,
 * gives it the channel's codec and registers it with the optional task queue through prepare.
 * Without an executor, every registration is skipped.
 */
package app.firebase.bridge

import engine.EngineExecutor
import handlers.ChannelHandler
import messaging.MethodCodec
import messaging.QueueOptions
import queues.TaskQueue

/** A method channel on the executor's messenger (none without an executor); its handler runs on queue when it has one. */
class Channel(val executor: EngineExecutor?, val name: String, val codec: MethodCodec, val queue: TaskQueue?) {
    constructor(executor: EngineExecutor?, name: String, codec: MethodCodec) : this(executor, name, codec, null)
    /**
     * In this variant the codec is always MethodCodec.INSTANCE, and a null executor also leaves
     * the queue null.
     */
    constructor(executor: EngineExecutor?, name: String, options: QueueOptions) :
        this(executor, name, MethodCodec.INSTANCE, executor?.messenger?.makeBackgroundTaskQueue(options))
    var listener: Any? = null
    private var handler: ChannelHandler? = null
    /** Takes a ChannelHandler as is and wraps a CallHandler. */
    fun setHandler(handler: Any) {
        // Any other object is wrapped with kind 0xA, which ChannelHandler routes as a plain
        // CallHandler. A ChannelHandler passed in as is still has its codec replaced with this
        // channel's codec.
        this.handler = (handler as? ChannelHandler ?: ChannelHandler(handler, 0xA)).also { it.codec = codec }
        prepare()
    }
    /** (Re)registers the handler on the engine, so the channel answers. */
    fun prepare() { executor?.messenger?.setMessageHandler(name, handler, queue) }
}

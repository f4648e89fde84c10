/*
 * Routes channel messages to registered handlers. EngineMessenger maps each channel name to a
 * handler and an optional queue. send looks up that pair and runs the handler inline or on the
 * queue's executor. Each background queue is a separate single daemon thread, so tasks on one
 * queue run in submission order.
 */
package engine

import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import messaging.MessageHandler
import messaging.QueueOptions
import messaging.Reply
import queues.TaskQueue

/** The engine's side of the channels: one handler and task queue per channel. */
class EngineMessenger {
    private val handlers = ConcurrentHashMap<String, Pair<MessageHandler, TaskQueue?>>()
    fun setMessageHandler(channel: String, handler: MessageHandler?, queue: TaskQueue?) {
        // Registering a channel again replaces its pair, and a null handler removes it.
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler to queue
    }
    /** Runs the channel's handler on its queue, else on this thread; with no handler the reply gets null. */
    fun send(channel: String, message: ByteBuffer?, reply: Reply?) {
        // With no handler, the reply receives null at once on the caller's thread; a null reply
        // means nothing is answered.
        val (handler, queue) = handlers[channel] ?: run { reply?.reply(null); return }
        val task = Runnable { handler.onMessage(message, reply) }
        // A null queue runs the handler synchronously inside send.
        if (queue == null) task.run() else queue.executor.execute(task)
    }
    /** A queue that runs its tasks in order on its own background thread. */
    fun makeBackgroundTaskQueue(options: QueueOptions): TaskQueue? =
        TaskQueue(Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } })
}
/** The Dart executor side; channels register on its messenger. */
class EngineExecutor(val messenger: EngineMessenger)

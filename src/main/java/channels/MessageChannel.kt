/*
 * A plain holder for a messenger, channel name, codec and task queue; the queue may be null.
 */
package channels

import messaging.MessageCodec
import messaging.Messenger
import queues.TaskQueue

class MessageChannel(val messenger: Messenger, val name: String, val codec: MessageCodec, val queue: TaskQueue?)

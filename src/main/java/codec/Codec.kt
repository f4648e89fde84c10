/*
 * Gives codec aliases and handler interfaces over the messaging package. StandardCodec.decode
 * reads one value with the shared MessageCodec, and a null buffer gives null.
 */
package codec

import io.flutter.plugin.common.MethodCall
import java.nio.ByteBuffer
import replies.CallResult

typealias CallCodec = messaging.MethodCodec
typealias ScribeCallCodec = messaging.MethodCodec
interface CallHandler { fun onCall(call: MethodCall, result: CallResult) }
interface MessageHandler : messaging.MessageHandler
object StandardCodec { fun decode(buffer: ByteBuffer?) = messaging.MessageCodec.INSTANCE.decodeMessage(buffer) }

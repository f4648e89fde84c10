/*
 * Turns raw channel messages into method calls. Each message is decoded with codec and passed,
 * with a CallResult bound to the reply, to the bridge.
 */
package handlers

import codec.CallHandler
import java.nio.ByteBuffer
import messaging.MessageHandler
import messaging.MethodCallHandler
import messaging.MethodCodec
import messaging.Reply
import replies.CallResult

/** Decodes a call and hands it to the bridge: kind 14 as a spell-check call, the others as plain calls. */
class ChannelHandler(val bridge: Any, val kind: Int) : MessageHandler {
    @JvmField var codec: MethodCodec = MethodCodec.INSTANCE
    override fun onMessage(message: ByteBuffer?, reply: Reply?) {
        val result = CallResult(reply, codec)
        try {
            val call = codec.decodeMethodCall(message)
            // Kind 14 casts the bridge to MethodCallHandler, and every other kind, such as
            // Channel's 0xA, casts it to CallHandler. A wrong cast throws ClassCastException,
            // which is caught below.
            if (kind == 14) (bridge as MethodCallHandler).onMethodCall(call, result)
            else (bridge as CallHandler).onCall(call, result)
        } catch (e: RuntimeException) {
            // Decode failures and RuntimeExceptions from the handler become an "error" envelope
            // with the exception's message; other Throwables propagate.
            result.error("error", e.message, null)
        }
    }
}

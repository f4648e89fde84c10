package codec

import androidx.camera.core.impl.j0_2
import java.nio.ByteBuffer
import replies.CallResult

typealias CallCodec = messaging.MethodCodec
typealias ScribeCallCodec = messaging.MethodCodec
interface CallHandler { fun onCall(call: j0_2, result: CallResult) }
interface MessageHandler : messaging.MessageHandler
object StandardCodec { fun decode(buffer: ByteBuffer?) = messaging.MessageCodec.INSTANCE.decodeMessage(buffer) }

/*
 * Turns method results into codec replies: success and error encode an envelope and send it,
 * notImplemented sends null, and a null reply sends nothing.
 */
package replies

import input.MethodResult
import messaging.MethodCodec
import messaging.Reply

class CallResult(val reply: Reply?, val codec: MethodCodec) : MethodResult {
    override fun success(result: Any?) { reply?.reply(codec.encodeSuccessEnvelope(result)) }
    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        reply?.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails))
    }
    override fun notImplemented() { reply?.reply(null) }
}

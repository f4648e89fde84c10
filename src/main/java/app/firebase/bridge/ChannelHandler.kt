/*
 * Contract for answering one incoming message through a BasicMessageChannel reply callback.
 */
package app.firebase.bridge

import io.flutter.plugin.common.BasicMessageChannel

interface ChannelHandler {
    fun dispatch(message: Any?, callback: BasicMessageChannel.Reply<Any?>)
}

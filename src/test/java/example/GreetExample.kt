/*
 * Registers the "demo/greet" handler before engine.send so the message has a receiver. The handler
 * decodes the payload with the same MessageCodec instance that encoded it, and it sends no reply
 * when the reply callback is null.
 */
package example

import app.firebase.bridge.FlutterAdapter
import engine.EngineMessenger
import messaging.MessageCodec
import messaging.MessageHandler

// The README's example: the app registers a handler through FlutterAdapter as its
// Messenger; the Dart side, played by EngineMessenger, sends to it and prints the reply.
fun main() {
    val codec = MessageCodec.INSTANCE
    val engine = EngineMessenger()
    val messenger = FlutterAdapter(engine, 0)
    messenger.setMessageHandler("demo/greet", MessageHandler { message, reply ->
        reply?.reply(codec.encodeMessage("Hello, " + codec.decodeMessage(message)))
    })
    engine.send("demo/greet", codec.encodeMessage("Dart")) { println(codec.decodeMessage(it)) }
}

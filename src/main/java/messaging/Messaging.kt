/*
 * The binary messaging layer: handler and reply callbacks, a messenger contract and two codecs.
 * MessageCodec writes each value as a type byte followed by its payload. MethodCodec builds on it
 * to frame calls (name, then arguments) and envelopes (0 then the result, or 1 then code, message
 * and details). Encoding fills an in-memory byte array and wraps it. Decoding reads from the
 * buffer's current position, and each read consumes exactly one value.
 */
package messaging

import input.MethodResult
import io.flutter.plugin.common.MethodCall
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import queues.TaskQueue

fun interface Reply { fun reply(reply: ByteBuffer?) }
fun interface MessageHandler { fun onMessage(message: ByteBuffer?, reply: Reply?) }
interface MethodCallHandler { fun onMethodCall(call: MethodCall, result: MethodResult) }
interface Messenger {
    fun setMessageHandler(channel: String, handler: MessageHandler?)
    fun send(channel: String, message: ByteBuffer?)
    fun setMessageHandler(channel: String, handler: MessageHandler?, queue: TaskQueue?)
    fun makeBackgroundTaskQueue(): TaskQueue?
    fun send(channel: String, message: ByteBuffer?, reply: Reply?)
}
class QueueOptions { companion object { val SHARED = QueueOptions() } }
/** An error envelope, as decodeEnvelope throws it. */
class CallException(val code: String?, message: String?, val details: Any?) : RuntimeException(message)

/** Standard value encoding: type byte, little-endian numbers, size-prefixed strings, bytes, lists and maps. */
class MessageCodec {
    /**
     * A null message encodes to a null buffer rather than a single 0 byte, and decodeMessage(null)
     * returns null, so null still round-trips.
     */
    fun encodeMessage(message: Any?): ByteBuffer? = if (message == null) null else encode { write(this, message) }
    /**
     * order() switches the caller's buffer to little-endian in place and returns that same buffer.
     */
    fun decodeMessage(message: ByteBuffer?): Any? = message?.let { read(it.order(ByteOrder.LITTLE_ENDIAN)) }
    fun encode(block: ByteArrayOutputStream.() -> Unit): ByteBuffer = ByteBuffer.wrap(ByteArrayOutputStream().apply(block).toByteArray())
    fun write(o: ByteArrayOutputStream, v: Any?) {
        when (v) {
            null -> o.write(0)
            is Boolean -> o.write(if (v) 1 else 2)
            is Int -> { o.write(3); le(o, v.toLong(), 4) }
            is Long -> { o.write(4); le(o, v, 8) }
            is Double -> { o.write(6); while (o.size() % 8 != 0) o.write(0); le(o, v.toRawBits(), 8) }
            is String -> { o.write(7); bytes(o, v.toByteArray()) }
            is ByteArray -> { o.write(8); bytes(o, v) }
            is List<*> -> { o.write(12); size(o, v.size); v.forEach { write(o, it) } }
            is Map<*, *> -> { o.write(13); size(o, v.size); v.forEach { write(o, it.key); write(o, it.value) } }
            else -> throw IllegalArgumentException("Unsupported value: $v")
        }
    }
    /**
     * Writes the n low bytes, least significant first: Int 258 with n=4 becomes 02 01 00 00.
     */
    private fun le(o: ByteArrayOutputStream, v: Long, n: Int) { for (i in 0 until n) o.write((v shr 8 * i).toInt()) }
    private fun bytes(o: ByteArrayOutputStream, b: ByteArray) { size(o, b.size); o.write(b) }
    /**
     * Sizes under 254 take one byte. 300 becomes 254 then 2C 01, and 70000 becomes 255 then four
     * bytes.
     */
    private fun size(o: ByteArrayOutputStream, n: Int) = when {
        n < 254 -> o.write(n)
        n <= 0xffff -> { o.write(254); le(o, n.toLong(), 2) }
        else -> { o.write(255); le(o, n.toLong(), 4) }
    }
    fun read(b: ByteBuffer): Any? = when (b.get().toInt()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> b.int
        4 -> b.long
        // Mirrors the write-side padding: position 1 rounds up to 8. This matches only when buffer
        // position 0 is the start of the encoded stream.
        6 -> { b.position((b.position() + 7) and -8); b.double }
        // Kotlin's String(ByteArray) decodes UTF-8, matching the encoder.
        7 -> String(bytes(b))
        8 -> bytes(b)
        12 -> ArrayList<Any?>().apply { repeat(size(b)) { add(read(b)) } }
        // Kotlin evaluates arguments left to right, so the key is read before its value.
        13 -> HashMap<Any?, Any?>().apply { repeat(size(b)) { put(read(b), read(b)) } }
        else -> throw IllegalArgumentException("Message corrupted")
    }
    private fun bytes(b: ByteBuffer) = ByteArray(size(b)).also { b.get(it) }
    /**
     * Masking with 0xff reads the byte as unsigned; without it the 254 marker would come back as
     * -2.
     */
    private fun size(b: ByteBuffer): Int = when (val n = b.get().toInt() and 0xff) {
        254 -> b.short.toInt() and 0xffff
        255 -> b.int
        else -> n
    }
    companion object { val INSTANCE = MessageCodec() }
}

/** A call is its method name then its arguments; an envelope is 0 + result or 1 + code, message, details. */
class MethodCodec {
    private val m = MessageCodec.INSTANCE
    /**
     * The method name goes first, then the arguments as one encoded value.
     */
    fun encodeMethodCall(call: MethodCall) = m.encode { m.write(this, call.method); m.write(this, call.arguments) }
    fun decodeMethodCall(message: ByteBuffer?): MethodCall {
        // A null message throws NullPointerException here, and a non-String name throws
        // ClassCastException. ChannelHandler turns both into error replies.
        val b = message!!.order(ByteOrder.LITTLE_ENDIAN)
        return MethodCall(m.read(b) as String, m.read(b))
    }
    /**
     * This write(0) is a raw status byte from the stream, not an encoded value.
     */
    fun encodeSuccessEnvelope(result: Any?) = m.encode { write(0); m.write(this, result) }
    fun encodeErrorEnvelope(code: String?, message: String?, details: Any?) =
        m.encode { write(1); m.write(this, code); m.write(this, message); m.write(this, details) }
    fun decodeEnvelope(envelope: ByteBuffer?): Any? {
        val b = envelope!!.order(ByteOrder.LITTLE_ENDIAN)
        // Only status 0 counts as success; any other first byte is read as an error envelope.
        if (b.get().toInt() == 0) return m.read(b)
        // Arguments are evaluated left to right, so code, message and details are read in the
        // order they were written.
        throw CallException(m.read(b) as String?, m.read(b) as String?, m.read(b))
    }
    companion object { val INSTANCE = MethodCodec() }
}

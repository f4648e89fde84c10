/*
 * Wraps java.util.Base64's standard encoder. Output is padded, so three bytes become four
 * characters and one byte becomes four with two '='.
 */
package encoding

import java.util.Base64

class BaseCodec private constructor(private val encoder: Base64.Encoder) {
    fun encode(bytes: ByteArray): String = encoder.encodeToString(bytes)

    companion object {
        val BASE64 = BaseCodec(Base64.getEncoder())
    }
}

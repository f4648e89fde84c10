/*
 * A Factory contract and a memoizing wrapper for any factory.
 */
package inject

interface Factory { fun get(): Any? }

object Memoizer {
    // The returned factory asks x once and keeps that result.
    fun wrap(x: Factory): Factory = object : Factory {
        // lazy is synchronized by default, so x.get() runs at most once even across threads; a
        // null result is kept too.
        val value by lazy { x.get() }
        override fun get() = value
    }
}

/*
 * Process-wide counter; the atomic increment keeps concurrent begin calls from losing counts.
 */
package tracing

import java.util.concurrent.atomic.AtomicLong

/** Counts the traced operations begun. */
object Trace {
    val begun = AtomicLong()
    fun begin() {
        begun.incrementAndGet()
    }
}

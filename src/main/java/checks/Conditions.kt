/*
 * checkState throws IllegalStateException carrying the message when the condition is false, and
 * does nothing otherwise.
 */
package checks

object Conditions {
    fun checkState(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}

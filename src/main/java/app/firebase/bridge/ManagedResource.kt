/*
 * close() passes straight to the wrapped AutoCloseable, so any exception it throws reaches the
 * caller.
 */
package app.firebase.bridge

/** Owns resource; close() releases it. */
class ManagedResource(private val resource: AutoCloseable) {
    fun close() = resource.close()
}

/*
 * Keeps a process-wide, lock-guarded map from name to App, and declares a Timestamp value type.
 */
package core

/** The apps registered by name. */
object AppRegistry {
    class App(val name: String)

    private val apps = HashMap<String, App>()

    /**
     * getOrPut makes registering idempotent: a second register of the same name returns the first
     * App.
     */
    fun register(name: String): App = synchronized(apps) { apps.getOrPut(name) { App(name) } }

    /**
     * An unregistered name throws NoSuchElementException.
     */
    fun get(name: String): App = synchronized(apps) { apps.getValue(name) }
}

data class Timestamp(val nanoseconds: Int, val seconds: Long)

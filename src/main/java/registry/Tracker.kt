/*
 * Holds late-set dependencies, and snapshot copies members while holding lock.
 */
package registry

class Tracker {
    lateinit var source: Any
    lateinit var lock: Any
    lateinit var store: Any
    lateinit var scheduler: Any
    lateinit var members: Any
    lateinit var clock: Any
    /**
     * lock and members must be set first, and members must be a Collection.
     */
    fun snapshot(): ArrayList<Any?> = synchronized(lock) { ArrayList(members as Collection<*>) }
}

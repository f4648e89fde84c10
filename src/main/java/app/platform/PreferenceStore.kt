/*
 * Gives locked access to the app's shared preferences file, named after the package with a
 * _preferences suffix. initialize() must run before preferences is read. refresh() swaps in a
 * handle opened in multi-process mode.
 */
package app.platform

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** The app's default preferences, read and written under lock. */
class PreferenceStore private constructor(private val context: Context) {
    val lock: Lock = ReentrantLock()
    /**
     * Reading this before initialize() or refresh() throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences
        private set

    fun initialize() = lock.withLock { preferences = open(Context.MODE_PRIVATE) }

    /** Reopens the preferences, reloading them if their file changed on disk. */
    @Suppress("DEPRECATION")
    fun refresh() = lock.withLock { preferences = open(Context.MODE_MULTI_PROCESS) }

    private fun open(mode: Int) = context.getSharedPreferences(context.packageName + "_preferences", mode)

    companion object {
        // Every call builds a new store with its own lock, so callers that need one shared lock
        // must keep the instance.
        fun get(context: Context) = PreferenceStore(context)
    }
}

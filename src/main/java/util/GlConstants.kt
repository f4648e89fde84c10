/*
 * Provides an Executor that adds no thread or queue.
 */
package util

import java.util.concurrent.Executor

object GlConstants {
    // Runs each task at once on the calling thread.
    @JvmStatic
    fun executor(): Executor = Executor { it.run() }
}

// Stand-in for Firebase's shared executors registrar.
package com.google.firebase.concurrent

import components.Provider
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/** Three shared scheduled executors of different sizes, each made on its first get(). */
object ExecutorsRegistrar {
    private fun shared(threads: Int): Provider {
        val executor = lazy { Executors.newScheduledThreadPool(threads) as ScheduledExecutorService }
        return object : Provider {
            override fun get() = executor.value
        }
    }

    @JvmField val a = shared(4)
    @JvmField val b = shared(Runtime.getRuntime().availableProcessors())
    @JvmField val c = shared(1)
}

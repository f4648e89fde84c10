/*
 * Dependency wiring for the transport runtime and its sources.
 */
package transport

import core.ContextProvider
import inject.Factory
import java.util.concurrent.Executors

enum class ExecutorModule : Factory {
    INSTANCE;
    /**
     * Each get creates a new single-thread executor, so a caller needing one shared executor must
     * keep the first one.
     */
    override fun get(): Any? = Executors.newSingleThreadExecutor()
}

class RuntimeComponent {
    lateinit var executorSource: Factory
    lateinit var contextSource: ContextProvider
    lateinit var backendSource: Factory
    lateinit var storeSource: Factory
    lateinit var runtimeSource: Factory
}

class TransportRuntime(val scheduler: Any?, val tracker: Any?, val registry: Any?)

/*
 * Adapts a factory that yields a context into either a SchemaManager or the bare context, and
 * declares a holder pairing a context with a factory.
 */
package backends

import android.content.Context
import inject.Factory
import storage.SchemaManager

// Kind 1 gives a SchemaManager over the source's context; other kinds give the context itself.
class ContextFactory(val source: Factory, val kind: Int) : Factory {
    override fun get(): Any? {
        val context = source.get()
        return if (kind == 1) SchemaManager(context as Context) else context
    }
}

class BackendRegistry(val context: Any?, val factory: Any?)

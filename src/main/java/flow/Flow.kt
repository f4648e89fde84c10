/*
 * Collector and Source contracts for suspending value streams, plus a StateHolder whose state can
 * be swapped atomically. compareAndSet compares by reference, so it succeeds only when state holds
 * the very object expected.
 */
package flow

import state.InitialState
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

interface Collector { suspend fun emit(value: Any?) }

interface Source { suspend fun collect(collector: Collector): Any }

class StateHolder(initial: InitialState) {
    @Volatile @JvmField var state: Any? = initial

    fun compareAndSet(expect: Any?, update: Any?) = STATE.compareAndSet(this, expect, update)

    companion object {
        // The updater needs a volatile field named exactly "state", which is why the field is
        // @JvmField @Volatile.
        val STATE: AtomicReferenceFieldUpdater<StateHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder::class.java, Any::class.java, "state")
    }
}

/*
 * Robolectric tests of component wiring, future and flow adapters, and session-state transitions.
 * Bridges are built around a context, futures, flows, mappers or tasks, and each test checks what
 * they produce or forward. The setState tests trace which new states replace the current one and
 * which are kept or refused.
 */
package app

import android.content.Context
import app.firebase.bridge.FlutterAdapter
import app.platform.PlatformBridge
import backends.BackendRegistry
import backends.ContextFactory
import callbacks.ChainedFuture
import core.ContextProvider
import core.PairBinding
import errors.UnmatchedBranchException
import flow.Collector
import functions.Mapper
import futures.ResultCompleter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import results.Completion
import scheduling.WorkScheduler
import state.*
import storage.EventStore
import tasks.PendingTask
import transport.TransportRuntime
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

@RunWith(RobolectricTestRunner::class)
class RuntimeTest {
    @Test
    fun buildComponentFillsEverySource() {
        val context = RuntimeEnvironment.getApplication() as Context
        // buildComponent must fill every source: an executor, the app context, a backend registry
        // and an event store bound to that context, and a runtime whose scheduler is a
        // WorkScheduler.
        val component = PlatformBridge(context, 0).buildComponent()
        assertTrue(component.executorSource.get() is Executor)
        assertSame(context, component.contextSource.get())
        assertSame(context, (component.backendSource.get() as BackendRegistry).context)
        val store = component.storeSource.get() as EventStore
        assertSame(context, store.schema.context)
        // The store source must give the same instance on every get.
        assertSame(store, component.storeSource.get())
        assertTrue((component.runtimeSource.get() as TransportRuntime).scheduler is WorkScheduler)
        val storeBridge = PlatformBridge(ContextFactory(ContextProvider(context, 4), 1), 0xB)
        // This bridge must build a new object on each get.
        assertNotSame(storeBridge.get(), storeBridge.get())
    }

    @Test
    fun nullContextTargetThrows() {
        val e = assertThrows(IllegalStateException::class.java) { PlatformBridge(null, 0).buildComponent() }
        // The failure message must name the required Context type.
        assertTrue(e.message!!.contains("android.content.Context"))
    }

    @Test
    fun futuresAndFlows() {
        val chain = ChainedFuture()
        val completer = ResultCompleter()
        PlatformBridge(chain, 0).attach(completer)
        assertSame(completer, chain.completer)

        val seen = ArrayList<Any?>()
        var done: Any? = null
        val collector = object : Collector { override suspend fun emit(value: Any?) { seen.add(value) } }
        val bridge = PlatformBridge(PairBinding(1, "a", "b"), 0)
        // The collector never suspends, so the coroutine finishes before startCoroutine returns
        // and the assertions can follow at once.
        suspend { bridge.collect(collector) }.startCoroutine(Continuation(EmptyCoroutineContext) { done = it.getOrThrow() })
        assertEquals(listOf("a", "b"), seen)
        // After emitting a and b, the flow finishes with Completion.INSTANCE.
        assertSame(Completion.INSTANCE, done)

        val task = PlatformBridge(null, 0).then(listOf(1, 2))
        assertTrue(task.isComplete)
        assertEquals(listOf(1, 2), task.result)

        val mapper = object : Mapper { override fun apply(input: Any?) = (input as Int) * 2 }
        // Kind 3 wraps the mapped value: 21 doubled gives 42.
        assertEquals(42, FlutterAdapter(mapper, 3).apply(21)!!.value)

        var runs = 0
        val pending = object : PendingTask { override fun run() { runs++ } }
        FlutterAdapter(pending, 1).onSuccess(null)
        FlutterAdapter(pending, 0).onSuccess(null)
        // Of the two adapters, only one is expected to run the task on success.
        assertEquals(1, runs)
    }

    @Test
    fun secondAttachFails() {
        val bridge = PlatformBridge(ChainedFuture(), 0)
        bridge.attach(ResultCompleter())
        assertThrows(IllegalStateException::class.java) { bridge.attach(ResultCompleter()) }
    }

    @Test
    fun setStateReplaces() {
        val adapter = FlutterAdapter(3)
        assertSame(InitialState.INSTANCE, adapter.currentState())
        val replaceable = ReplaceableState(5)
        adapter.setState(replaceable)
        assertSame(replaceable, adapter.currentState())
        val versioned = VersionedState(1)
        // A lower version, 1, still replaces a ReplaceableState of version 5.
        adapter.setState(versioned)
        assertSame(versioned, adapter.currentState())
        val higher = VersionedState(2)
        adapter.setState(higher)
        assertSame(higher, adapter.currentState())
    }

    @Test
    fun setStateKeepsOrThrows() {
        val adapter = FlutterAdapter(3)
        val versioned = VersionedState(3)
        adapter.setState(versioned)
        // An equal version keeps the existing instance rather than the new one.
        adapter.setState(VersionedState(3))
        assertSame(versioned, adapter.currentState())
        val last = FinalState(4)
        adapter.setState(last)
        // Once a FinalState is set, even a higher version is ignored.
        adapter.setState(VersionedState(9))
        assertSame(last, adapter.currentState())

        val other = FlutterAdapter(3)
        other.setState(object : SessionState { override val version = 1 })
        // A state of an unknown SessionState type makes the next setState throw
        // UnmatchedBranchException.
        assertThrows(UnmatchedBranchException::class.java) { other.setState(VersionedState(2)) }
    }
}

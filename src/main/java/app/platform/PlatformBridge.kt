/*
 * Wraps many unrelated roles in one class. Each constructor stores an int kind and an untyped
 * target, and most methods cast target to the one type they need, so a method called on a bridge
 * built for another role throws ClassCastException. Kind picks the branch only in equals,
 * hashCode, toString, onSuccess and onFailure; the other methods depend on target alone. Some
 * constructors also do work, such as binding a channel handler or initializing a preference store.
 * buildComponent wires further bridges into a runtime component, and the companion keeps one
 * lazily created Context-based instance.
 */
package app.platform

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.util.Log
import android.util.Size
import android.view.PointerIcon

import androidx.camera.core.impl.Config
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.SurfaceClosedException
import androidx.camera.core.impl.TargetUseCaseConfig
import androidx.camera.core.impl.UseCaseConfig
import androidx.lifecycle.A_2

import backends.ContextFactory

import callbacks.ChainedFuture
import callbacks.ResultListener

import cameraimpl.CameraPhase
import cameraimpl.CameraUnit
import cameraimpl.SessionHandle

import checks.Conditions

import clocks.WallClock

import codec.CallCodec
import codec.CallHandler
import codec.MessageHandler
import codec.ScribeCallCodec
import codec.StandardCodec

import collections.KeyedMap

import collectors.ForwardingCollector

import com.google.android.gms.common.internal.e_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.Z_2

import concurrency.MainExecutors

import core.ContextProvider
import core.FrameGeometry
import core.Logger
import core.PairBinding
import core.StateError
import core.TargetUseCase
import core.TripleBinding

import embedding.HostView

import flow.Collector
import flow.Source

import futures.CompleterResolver
import futures.ResultCompleter

import handlers.ChannelHandler

import inject.Factory
import inject.Memoizer

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.mouse.MouseCursorPlugin
import io.flutter.plugin.platform.PlatformViewsController2

import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

import kotlin.reflect.KClass

import jobs.FlagListener
import jobs.StateNode

import layoutinfo.LayoutCallback

import loaders.ListLoader

import maps.MapLookup

import messaging.Messenger
import messaging.Reply

import options.TargetOptions

import pointer.PointerHost

import registry.Tracker

import replies.CallResult

import result.ResultCallback
import result.ResultData

import results.Completion

import scheduling.WorkScheduler

import storage.EventStore
import storage.SchemaManager
import storage.StoreConfig

import support.Registry

import timing.UptimeClock

import transport.ExecutorModule
import transport.RuntimeComponent

import ui.FragmentRegistry
import ui.TaggedTask

import windowlayout.ConsumerHandler
import windowlayout.ListenerSubscription

class PlatformBridge : UseCaseConfig.Builder, CompleterResolver, SuccessContinuation<Any?, List<*>>, MessageHandler, Factory,
    e_2, CallHandler, Source, ResultCallback, FlagListener, ResultListener {
    /**
     * Selects behaviour in equals, hashCode, toString, onSuccess and onFailure. It is 0 until a
     * constructor sets it, and configure overwrites it with 1.
     */
    @JvmField
    var kind = 0
    /**
     * Untyped payload for the current role. Each method casts it to the type it expects, so a
     * mismatched target fails at the cast.
     */
    @JvmField
    var target: Any? = null

    // The two int arguments are not used.
    constructor(loader: ListLoader, flags: Int, extra: Int) {
        // Kind 5 has no branch of its own here, so equals, hashCode and toString fall back to the
        // default behaviour.
        kind = 5
        target = loader
    }

    constructor(size: Size?, rect: Rect?, rotation: Int) {
        // Kind 2 is the only kind whose equals and hashCode use the geometry, so two bridges built
        // from equal size, rect and rotation compare equal.
        kind = 2
        target = FrameGeometry(size, rect, rotation)
    }

    constructor(target: Any?, kind: Int) {
        // Takes kind and target as given. buildComponent uses this with 0xB and a ContextFactory,
        // which get() then reads.
        this.kind = kind
        this.target = target
    }

    constructor(context: Context) {
        kind = 0
        // The store is fetched, kept as target, then initialized and refreshed in that order
        // before the constructor returns. getInstance builds through here, and clearPreferences
        // expects this target.
        val store = PreferenceStore.get(context)
        target = store
        store.initialize()
        store.refresh()
    }

    constructor(config: MutableOptionsBundle) {
        // Kind is set to 1 inside configure, not here.
        configure(config)
    }

    constructor(i: Int) {
        kind = i
        // Kind 7 leaves target null and kind 12 holds a new A_2. Any other value goes through
        // configure, which resets kind to 1: PlatformBridge(3) ends with kind 1 and a fresh empty
        // bundle.
        when (i) {
            7 -> {}
            12 -> {
                target = A_2()
            }
            else -> configure(MutableOptionsBundle.create())
        }
    }

    constructor(messenger: Messenger, i: Int) {
        kind = i
        // Kind keeps the given value. 0x10 binds platform_views_2 with CallCodec and handler tag
        // 0xB, 0x11 binds scribe with ScribeCallCodec and tag 0xC, and any other value binds
        // mousecursor with CallCodec and tag 0xA.
        when (i) {
            0x10 -> {
                val callback = ChannelHandler(this, 0xB)
                val channel = TripleBinding(messenger, "flutter/platform_views_2", CallCodec.INSTANCE)
                // Only the handler registration outlives this block; the channel object is not
                // stored on the bridge.
                channel.setHandler(callback)
            }
            0x11 -> {
                val callback = ChannelHandler(this, 0xC)
                val channel = TripleBinding(messenger, "flutter/scribe", ScribeCallCodec.INSTANCE)
                channel.setHandler(callback)
            }
            else -> {
                val callback = ChannelHandler(this, 0xA)
                val channel = TripleBinding(messenger, "flutter/mousecursor", CallCodec.INSTANCE)
                channel.setHandler(callback)
            }
        }
    }

    // Stores the config, checks its target class and adds a unique target name when none is set.
    private fun configure(config: MutableOptionsBundle) {
        kind = 1
        target = config
        var existing: Any? = null
        try {
            // retrieveOption throws IllegalArgumentException for an unset option, which counts as
            // absent.
            existing = config.retrieveOption(TargetOptions.TARGET_CLASS)
        } catch (_: IllegalArgumentException) {
        }
        // A stored class other than TargetUseCase throws, while null, from an unset or empty
        // option, passes.
        val existingClass = existing as Class<*>?
        if (existingClass != null && existingClass != TargetUseCase::class.java) {
            throw IllegalArgumentException(
                "Invalid target class configuration for $this: $existingClass"
            )
        }
        // Written even when already equal, so once the check passes the target class is
        // TargetUseCase.
        config.insertOption(TargetOptions.TARGET_CLASS, TargetUseCase::class.java)
        var targetName: Any? = null
        try {
            targetName = config.retrieveOption(TargetOptions.TARGET_NAME)
        } catch (_: IllegalArgumentException) {
        }
        // A preset name is kept. Otherwise the name is TargetUseCase's canonical name, a hyphen
        // and a random UUID, so each unnamed config gets a freshly generated name.
        if (targetName == null) {
            val name = TargetUseCase::class.java.canonicalName + "-" + UUID.randomUUID()
            config.insertOption(TargetOptions.TARGET_NAME, name)
        }
    }

    fun buildComponent(): RuntimeComponent {
        // Needs a Context target: null throws IllegalStateException with this message, and a
        // non-Context target fails the cast.
        val context = target as Context? ?: throw IllegalStateException("${Context::class.java.canonicalName} must be set")
        val delegateComponent = RuntimeComponent()
        delegateComponent.executorSource = Memoizer.wrap(ExecutorModule.INSTANCE)
        val contextProvider = ContextProvider(context, 4)
        delegateComponent.contextSource = contextProvider

        val instantiator = ContextFactory(contextProvider, 0)
        // The backend binding shares the same contextProvider that was assigned as contextSource
        // just above.
        val delegate = Memoizer.wrap(PairBinding(0xD, contextProvider, instantiator))
        delegateComponent.backendSource = delegate

        val storageFile = ContextFactory(delegateComponent.contextSource, 1)
        // A bridge with kind 0xB whose get() builds an EventStore from this factory. The same
        // wrapped storageBridge is passed below in several roles, including store and clock.
        val storageBridge = Memoizer.wrap(PlatformBridge(storageFile, 0xB))
        delegateComponent.storeSource = storageBridge

        val storageReader = Z_2(5)
        // Sources are read back from delegateComponent only after they are assigned above, so
        // those assignments must stay ahead of this point.
        val contextSource = delegateComponent.contextSource
        val executing = TripleBinding(contextSource, storageBridge, storageReader, 0xE)
        val executorSource = delegateComponent.executorSource
        val backendSource = delegateComponent.backendSource
        // The scheduler receives storageBridge in two argument positions, next to the executing
        // binding and the shared executor and backend sources.
        val inner = WorkScheduler(executorSource, backendSource, executing, storageBridge, storageBridge, 4)
        val tracker = Tracker()
        // Tracker fields are filled one by one from the same shared sources and storageBridge.
        tracker.source = contextSource
        tracker.lock = backendSource
        tracker.store = storageBridge
        tracker.scheduler = executing
        tracker.members = executorSource
        tracker.clock = storageBridge
        val guarded = Registry(executorSource, storageBridge, executing, storageBridge, 4)
        // The runtime source combines scheduler, tracker and registry with tag 9. The returned
        // component then carries executor, context, backend, store and runtime sources.
        delegateComponent.runtimeSource = Memoizer.wrap(TripleBinding(inner, tracker, guarded, 9))
        return delegateComponent
    }

    fun addWindowLayoutListener(
        windowSource: Any,
        valueClass: KClass<*>,
        activity: Activity,
        callback: LayoutCallback
    ): ListenerSubscription {
        // Needs a ClassLoader target. A proxy implementing the loaded Consumer interface routes
        // its calls to a ConsumerHandler built from valueClass and callback.
        val handler = ConsumerHandler(valueClass, callback)
        val consumerClass = getConsumerClass()
        val loader = target as ClassLoader
        val interfaces = arrayOf(consumerClass)
        val listenerProxy = Proxy.newProxyInstance(loader, interfaces, handler)

        // Both methods are looked up by exact name and parameter types on the runtime class of
        // windowSource; getMethod throws NoSuchMethodException if either is absent.
        val addMethod: Method = windowSource::class.java.getMethod(
            "addWindowLayoutInfoListener",
            Activity::class.java,
            consumerClass
        )
        addMethod.invoke(windowSource, activity, listenerProxy)

        val removeMethod: Method = windowSource::class.java.getMethod(
            "removeWindowLayoutInfoListener",
            consumerClass
        )
        // The subscription keeps the remove method, the source and the same proxy instance, so
        // removal passes the very object that was added.
        return ListenerSubscription(removeMethod, windowSource, listenerProxy)
    }

    @Synchronized
    fun clearPreferences() {
        val store = target as PreferenceStore
        // Holds both this bridge's monitor and the store's lock while clearing; the finally block
        // releases the lock even if the edit throws.
        val lock = store.lock
        lock.lock()
        try {
            store.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    fun getConsumerClass(): Class<*> {
        // Loaded by name through the target loader on every call; a loader without the class
        // throws ClassNotFoundException.
        return (target as ClassLoader).loadClass("java.util.function.Consumer")
    }

    override fun onResult(result: Any?) {
        val activityResult = result as ResultData
        val registry = target as FragmentRegistry
        // Each result consumes the first pending launch. With none pending, the result is logged
        // and dropped.
        val request = registry.pendingLaunches.pollFirst()
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        // The request has already been removed here, so a result for an unknown fragment is
        // dropped as well.
        val fragment = registry.store.findByWho(request.who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment ${request.who}")
            return
        }
        fragment.deliverResult(request.requestCode, activityResult.code, activityResult.data)
    }

    fun disposeView(id: Int) {
        // A registered view is removed; an unknown id is only logged.
        val views = (target as PlatformViewsController2).platformViews
        if (views.get(id) != null) {
            views.remove(id)
            return
        }
        Log.e("PlatformViewsController2", "Disposing unknown platform view with id: $id")
    }

    override fun equals(other: Any?): Boolean {
        if (kind != 2) return super.equals(other)
        // For kind 2, other is compared through its target. A non-PlatformBridge other means the
        // geometry is compared with null.
        return (target as FrameGeometry).equals((other as? PlatformBridge)?.target)
    }

    override fun getMutableConfig(): Config {
        // Returns the same bundle configure stored, so options inserted through it show up in
        // later getUseCaseConfig calls.
        return target as MutableOptionsBundle
    }

    override fun get(): Any {
        // Each call builds a new EventStore with fresh wall and uptime clocks, the default config
        // and the factory's schema manager.
        val schemaManager = (target as ContextFactory).get() as SchemaManager
        return EventStore(WallClock(), UptimeClock(), StoreConfig.DEFAULT, schemaManager)
    }

    override fun hashCode(): Int {
        if (kind != 2) return super.hashCode()
        // Matches equals, so kind-2 bridges with equal geometry hash alike and other kinds keep
        // identity hashing.
        return (target as FrameGeometry).hashCode()
    }

    override fun onMessage(buffer: ByteBuffer?, reply: Reply?) {
        // The decoded message is not used and no reply is sent.
        StandardCodec.decode(buffer)
    }

    /**
     * Names map to PointerIcon type codes for getSystemIcon. The table is built once into the
     * shared MouseCursorPlugin.systemCursorConstants and reused. Several names share a code: for
     * example, move and allScroll both give TYPE_ALL_SCROLL.
     */
    fun setCursorType(cursorName: String) {
        val owner = target as MouseCursorPlugin
        val view = owner.view as PointerHost
        if (MouseCursorPlugin.systemCursorConstants == null) {
            val constants = KeyedMap(0)
            constants["alias"] = PointerIcon.TYPE_ALIAS
            constants["allScroll"] = PointerIcon.TYPE_ALL_SCROLL
            constants["basic"] = PointerIcon.TYPE_ARROW
            constants["cell"] = PointerIcon.TYPE_CELL
            constants["click"] = PointerIcon.TYPE_HAND
            constants["contextMenu"] = PointerIcon.TYPE_CONTEXT_MENU
            constants["copy"] = PointerIcon.TYPE_COPY
            constants["forbidden"] = PointerIcon.TYPE_NO_DROP
            constants["grab"] = PointerIcon.TYPE_GRAB
            constants["grabbing"] = PointerIcon.TYPE_GRABBING
            constants["help"] = PointerIcon.TYPE_HELP
            constants["move"] = PointerIcon.TYPE_ALL_SCROLL
            constants["none"] = PointerIcon.TYPE_NULL
            constants["noDrop"] = PointerIcon.TYPE_NO_DROP
            constants["precise"] = PointerIcon.TYPE_CROSSHAIR
            constants["text"] = PointerIcon.TYPE_TEXT
            constants["resizeColumn"] = PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW
            constants["resizeDown"] = PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW
            constants["resizeDownLeft"] = PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW
            constants["resizeDownRight"] = PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW
            constants["resizeLeft"] = PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW
            constants["resizeLeftRight"] = PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW
            constants["resizeRight"] = PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW
            constants["resizeRow"] = PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW
            constants["resizeUp"] = PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW
            constants["resizeUpDown"] = PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW
            constants["resizeUpLeft"] = PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW
            constants["resizeUpRight"] = PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW
            constants["resizeUpLeftDownRight"] = PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW
            constants["resizeUpRightDownLeft"] = PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW
            constants["verticalText"] = PointerIcon.TYPE_VERTICAL_TEXT
            constants["wait"] = PointerIcon.TYPE_WAIT
            constants["zoomIn"] = PointerIcon.TYPE_ZOOM_IN
            constants["zoomOut"] = PointerIcon.TYPE_ZOOM_OUT
            MouseCursorPlugin.systemCursorConstants = constants
        }
        val key = MapLookup.require(MouseCursorPlugin.systemCursorConstants, cursorName) as Int
        // The icon is set through owner.view as PointerHost, but its context comes from the same
        // view as HostView, so that view must be both.
        view.setPointerIcon(PointerIcon.getSystemIcon((owner.view as HostView).context, key))
    }

    fun setEnabled(enabled: Boolean) {
        val node = target as StateNode
        // The node's own handle is passed with the flag, so the controller changes only this node.
        node.controller.setFlag(node.handle, enabled)
    }

    override fun getUseCaseConfig(): UseCaseConfig {
        // Each call wraps the stored bundle in a new TargetUseCaseConfig.
        return TargetUseCaseConfig(OptionsBundle.from(target as MutableOptionsBundle))
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0x1C -> {
                val camera = target as CameraUnit
                // Only kind 0x1C reacts. It moves to CONFIGURED only when the session mode value
                // is 2 and the camera is still OPENED; any other state is left alone.
                if (camera.sessionMode.value == 2 && camera.phase == CameraPhase.OPENED) {
                    camera.moveTo(CameraPhase.CONFIGURED)
                }
            }
            else -> {}
        }
    }

    override fun onCall(call: MethodCall, result: CallResult) {
        // Calls on this channel are ignored.
    }

    override fun onFailure(t: Throwable) {
        // Kind 0x1C treats target as a camera. Every other kind treats it as a SessionHandle.
        when (kind) {
            0x1C -> {
                val camera = target as CameraUnit
                // SurfaceClosedException names a surface. The first attached config that lists it
                // gets a closed notice, posted on the main thread to its first error listener. No
                // match or no error listeners posts nothing.
                if (t is SurfaceClosedException) {
                    val closedSurface = t.deferrableSurface
                    var sessionConfig: SessionConfig? = null
                    for (config in camera.attachState.attachedConfigs()) {
                        if (config.surfaces.contains(closedSurface)) {
                            sessionConfig = config
                            break
                        }
                    }
                    if (sessionConfig != null) {
                        val executor = MainExecutors.mainThread()
                        val errorListeners = sessionConfig.errorListeners
                        if (!errorListeners.isEmpty()) {
                            val errorListener = errorListeners.get(0)
                            camera.debugLog("Posting surface closed", Throwable())
                            executor.execute(TaggedTask(5, errorListener, sessionConfig))
                        }
                    }
                } else if (t is CancellationException) {
                    // Cancellation is only logged and leaves the camera phase unchanged.
                    camera.debugLog("Unable to configure camera cancelled", null)
                } else {
                    val opened = CameraPhase.OPENED
                    // Only an OPENED camera is moved, staying in OPENED but carrying the error.
                    // Exceptions other than the two checked below get this transition but no log
                    // line.
                    if (camera.phase == opened) {
                        camera.transitionTo(opened, StateError(4, t), true)
                    }
                    if (t is CameraAccessException) {
                        camera.debugLog(
                            "Unable to configure camera due to " + t.message,
                            null
                        )
                    } else if (t is TimeoutException) {
                        Logger.warn(
                            "Camera2CameraImpl",
                            "Unable to configure camera " + camera.info.cameraId + ", timeout!"
                        )
                    }
                }
            }
            else -> {
                val originator = target as SessionHandle
                // The originator is released first, then every handle before it in the snapshot.
                // For example, [a, b, originator, c] releases originator, a and b, and leaves c.
                // If the originator is missing from the snapshot, all handles are released.
                originator.release()
                val trackerController = originator.tracker
                for (current in trackerController.snapshot() as ArrayList<SessionHandle>) {
                    if (current === originator) {
                        break
                    }
                    current.release()
                }
                // Removal from members happens under the tracker lock, after the releases.
                synchronized(trackerController.lock) {
                    (trackerController.members as LinkedHashSet<Any?>).remove(originator)
                }
            }
        }
    }

    override fun then(value: Any?): Task<List<*>> {
        // The value must be a List; the task is returned already completed with it.
        return Tasks.forResult(value as List<*>)
    }

    override fun toString(): String {
        when (kind) {
            // Kind 0x18 returns the stored string itself, kind 2 the geometry's text, and any
            // other kind the default.
            0x18 -> return target as String
            2 -> return (target as FrameGeometry).toString()
            else -> return super.toString()
        }
    }

    override fun attach(completer: ResultCompleter): Any {
        val chain = target as ChainedFuture
        // The check requires that no completer is set yet, so a second attach on the same chain
        // fails before overwriting it.
        Conditions.checkState(
            "The result can only set once!",
            chain.completer == null
        )
        chain.completer = completer
        // The returned label embeds the chain's own string form.
        return "FutureChain[$chain]"
    }

    override suspend fun collect(collector: Collector): Any {
        (target as PairBinding).collect(ForwardingCollector(collector, 0))
        return Completion.INSTANCE
    }

    companion object {
        @JvmField
        var instance: PlatformBridge? = null

        @JvmStatic
        fun check(c: Int): Boolean {
            // True for values 0x30 through 0x39 inclusive and for 0x23 and 0x2A: 0x35 gives true,
            // while 0x3A gives false.
            return c in 0x30..0x39 || c == 0x23 || c == 0x2A
        }

        @JvmStatic
        @Synchronized
        fun obtainInstance(context: Context): PlatformBridge {
            // Passes the application context, so a first call from any component builds the cached
            // bridge and its store from that context.
            return getInstance(context.applicationContext)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PlatformBridge {
            // Both companion methods are synchronized, so concurrent first calls construct only
            // one bridge. Once cached, the context argument is ignored.
            val cached = instance
            if (cached != null) {
                return cached
            }
            val created = PlatformBridge(context)
            instance = created
            return created
        }
    }
}

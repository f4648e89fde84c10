/*
 * Adapts one object, held in target, to many Android, Firebase and Flutter interfaces, and the
 * kind number chosen at construction decides what target holds and how some methods respond. The
 * constructors set target to an AtomicLong, a StateHolder, a list, a channel or a passed-in
 * object. Each method then casts target to the one type it needs, so each method works only on an
 * instance built with a matching target. Besides delegation, the class decodes stored Firestore
 * protos into mutation batches, target data and documents, and drives the text-input plugin's
 * client, focus and editing state.
 */
package app.firebase.bridge

import android.graphics.Point
import android.graphics.Rect
import android.os.IInterface

import androidx.camera.core.impl.Quirk
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.mlkit_vision_barcode.zzuy
import com.google.android.gms.internal.mlkit_vision_barcode.zzvj
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.remote.RemoteSerializer
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.editing.InputTargetType
import io.flutter.plugin.editing.ListenableEditingState
import io.flutter.plugin.editing.SpellCheckPlugin
import io.flutter.plugin.editing.TextInputPlugin
import io.flutter.plugins.firebase.auth.AuthPigeonFirebaseApp

import java.io.InputStream
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.atomic.AtomicLong

import barcodes.CodeEntry
import barcodes.DetailsEntry
import barcodes.LinesEntry
import barcodes.TextEntry
import barcodes.TextPairEntry
import barcodes.TripleEntry
import barcodes.TypedTextEntry
import barcodes.ValuePair
import channels.MessageChannel
import concurrent.FutureResult
import core.AppRegistry
import core.Timestamp
import encoding.BaseCodec
import engine.EngineExecutor
import engine.EngineMessenger
import errors.UnmatchedBranchException
import flow.StateHolder
import functions.Mapper
import futures.AsyncTransform
import futures.FutureUtils
import futures.ResultCallback
import gmsclient.ApiClient
import gmsclient.ApiService
import handlers.ChannelHandler
import identity.AuthSnapshot
import indexproto.IndexOrder
import indexproto.IndexProto
import indexproto.ValueModeCase
import input.EditingState
import input.InputConfiguration
import input.MethodResult
import lifecycle.ErrorHandler
import local.QueryPurpose
import local.TargetData
import localproto.MaybeDocumentProto
import localproto.TargetProto
import localproto.TargetTypeCase
import localproto.WriteBatchProto
import messaging.MessageCodec
import messaging.MessageHandler
import messaging.Messenger
import messaging.MethodCallHandler
import messaging.MethodCodec
import messaging.QueueOptions
import messaging.Reply
import metrics.Counter
import model.DocumentState
import model.DocumentType
import model.FieldPath
import model.IndexSegment
import model.MutableDocument
import model.ObjectValue
import model.ResourcePath
import model.SegmentKind
import mutation.MutationBatch
import protos.WriteProto
import query.Query
import query.QueryTarget
import query.StateListener
import queues.TaskQueue
import rpc.Headers
import scanning.BarcodeSource
import spellcheck.SpellCheckChannel
import state.FinalState
import state.InitialState
import state.ReplaceableState
import state.SessionState
import state.VersionedState
import symbols.Markers
import targets.EditTarget
import tasks.PendingTask
import tracing.NavigationCallHandler
import tracing.Trace
import transport.ClientStream
import transport.StreamState
import util.Assert
import values.DetailRecord
import values.ValueSupplier

class FlutterAdapter : ResultCallback, AsyncTransform, BarcodeSource, ErrorHandler, Messenger, MethodCallHandler,
    ValueSupplier, RemoteCall<ApiClient, TaskCompletionSource<Void?>>, Counter {
    /**
     * Calls zaa on the client's service and passes that result, with target cast to IInterface, to
     * zac.zad. It then sends it with code 1 through service.zad and completes the task source with
     * null, so the task succeeds once both calls return without throwing.
     */
    override fun accept(apiClient: ApiClient, source: TaskCompletionSource<Void?>) {
        val service = apiClient.getService() as ApiService
        val parcel = service.zaa()
        zac.zad(parcel, target as IInterface)
        service.zad(1, parcel)
        source.setResult(null)
    }

    /**
     * Decides the branch taken by the constructors, close and onSuccess.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the delegate that nearly every method casts to its own expected type, so a wrong kind
     * surfaces as a ClassCastException at call time.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null; the flag is not read.
     */
    constructor(kind: Int, flag: Boolean) { this.kind = kind }
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }
    /**
     * Kind 19 gets an AtomicLong counter, which increment uses; every other kind gets a
     * StateHolder seeded with InitialState, which setState and currentState use.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            19 -> this.target = AtomicLong()
            else -> {
                this.target = StateHolder(InitialState.INSTANCE)
            }
        }
    }
    /**
     * Copies the list so later changes to the caller's list do not affect findByClass or
     * containsType.
     */
    constructor(items: ArrayList<*>) {
        this.kind = 6
        this.target = ArrayList<Any?>(items)
    }
    /**
     * With kind 10, the platform_views channel is handed a ChannelHandler and not kept, so target
     * stays null. Any other kind stores the navigation channel in target.
     */
    constructor(executor: EngineExecutor?, kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> {
                val handler = ChannelHandler(this, 14)
                Channel(executor, "flutter/platform_views", MethodCodec.INSTANCE).setHandler(handler)
            }
            else -> {
                val handler = NavigationCallHandler()
                val channel = Channel(executor, "flutter/navigation", QueueOptions.SHARED)
                this.target = channel
                channel.setHandler(handler)
            }
        }
    }
    /**
     * Kind 8 wraps the messenger in a key event message channel with no handler.
     */
    constructor(messenger: Messenger) {
        this.kind = 8
        this.target = MessageChannel(messenger, "flutter/keyevent", MessageCodec.INSTANCE, null)
    }

    private fun handleError(error: Throwable) {
    }

    companion object {
        @JvmStatic
        fun auth(app: AuthPigeonFirebaseApp): AuthSnapshot? {
            val instance = FirebaseAuth.getInstance(AppRegistry.get(app.appName))
            val tenant = app.tenantId
            if (tenant != null) {
                instance.setTenantId(tenant)
            }
            return instance.currentUser
        }

        @JvmStatic
        fun convertDateTime(source: zzuy?): TextEntry? {
            if (source == null) return null
            source.zzf()
            source.zzd()
            source.zza()
            source.zzb()
            source.zzc()
            source.zze()
            source.zzh()
            val rawValue = source.zzg()
            return TextEntry(rawValue, 0)
        }

        @JvmStatic
        fun buildIndexes(index: IndexProto): ArrayList<IndexSegment> {
            val list = ArrayList<IndexSegment>()
            for (field in index.getFieldsList()) {
                val path = FieldPath.fromServerFormat(field.getFieldPath())
                val segmentKind =
                    if (field.getValueModeCase() == ValueModeCase.ARRAY_CONFIG) SegmentKind.CONTAINS
                    else if (field.getOrder() == IndexOrder.ASCENDING) SegmentKind.ASCENDING
                    else {
                        SegmentKind.DESCENDING
                    }
                list.add(IndexSegment(path, segmentKind))
            }
            return list
        }
    }

    /**
     * Decodes a stored write batch into a MutationBatch holding its id, local write time, base
     * mutations and regular mutations. Base writes are decoded one by one.
     */
    fun toMutationBatch(batch: WriteBatchProto): MutationBatch {
        val batchId = batch.getBatchId()
        val writeTime = batch.getLocalWriteTime()
        val serializer = target as RemoteSerializer
        val seconds = writeTime.getSeconds()
        val nanos = writeTime.getNanos()
        val timestamp = Timestamp(nanos, seconds)
        val baseCount = batch.getBaseWritesCount()
        val baseMutations = ArrayList<Any?>(baseCount)
        for (index in 0 until baseCount) baseMutations.add(serializer.decodeMutation(batch.getBaseWrites(index)))
        val writeCount = batch.getWritesCount()
        val mutations = ArrayList<Any?>(writeCount)
        var index = 0
        // Writes [set A, transform A, set B] yield two mutations: A with its transforms merged in,
        // and B. The merge advances index past the transform so the transform is not decoded
        // again.
        while (index < batch.getWritesCount()) {
            val write = batch.getWrites(index)
            val next = index + 1
            // A following transform write is folded into the preceding write.
            if (next < batch.getWritesCount() && batch.getWrites(next).hasTransform()) {
                // A transform write must follow a write that has an update; otherwise the hard
                // assert fires.
                Assert.hardAssert("TransformMutation should be preceded by a patch or set mutation", batch.getWrites(index).hasUpdate())
                val builder = WriteProto.newBuilder(write)
                for (transform in batch.getWrites(next).getTransform().getFieldTransforms()) {
                    // The builder is made writable before each transform is appended to its
                    // instance.
                    builder.copyOnWrite()
                    WriteProto.addTransform(builder.instance, transform)
                }
                mutations.add(serializer.decodeMutation(builder.build()))
                index = next
            } else
                mutations.add(serializer.decodeMutation(write))
            index++
        }
        return MutationBatch(batchId, timestamp, baseMutations, mutations)
    }

    /**
     * Rebuilds a listen target's metadata from its stored proto. The snapshot version, last
     * limbo-free version, resume token and sequence number are copied over, and the purpose is
     * always LISTEN.
     */
    fun toWatchChange(targetProto: TargetProto): TargetData {
        val targetId = targetProto.getTargetId()
        val version = RemoteSerializer.decodeVersion(targetProto.getSnapshotVersion())
        val limboFreeVersion = RemoteSerializer.decodeVersion(targetProto.getLastLimboFreeSnapshotVersion())
        val resumeToken = targetProto.getResumeToken()
        val sequenceNumber = targetProto.getLastListenSequenceNumber()
        val coreTarget: QueryTarget
        when (targetProto.getTargetTypeCase()) {
            TargetTypeCase.DOCUMENTS -> {
                val documents = targetProto.getDocuments()
                val count = documents.getDocumentsCount()
                // A documents target must name exactly one document; the count is passed for the
                // message.
                Assert.hardAssert("DocumentsTarget contained other than 1 document %d", count == 1, count)
                val path = ResourcePath.fromString(documents.getDocument())
                Assert.hardAssert("Tried to deserialize invalid key %s", RemoteSerializer.isValidResourceName(path), path)
                // A path of exactly four segments yields the empty path; any other length goes
                // through RemoteSerializer.extractLocalPathFromResourceName.
                val keyPath = if (path.segments.size == 4) ResourcePath.EMPTY else RemoteSerializer.extractLocalPathFromResourceName(path)
                // A single-document target becomes the target of a query on that key path.
                coreTarget = Query(keyPath, null).toTarget()
            }
            TargetTypeCase.QUERY -> {
                val queryTarget = targetProto.getQuery()
                coreTarget = RemoteSerializer.decodeQueryTarget(queryTarget.getParent(), queryTarget.getStructuredQuery())
            }
            else -> {
                Assert.fail("Unknown targetType %d", targetProto.getTargetTypeCase())
                // Ends this branch so coreTarget is assigned on every path that reaches the
                // return.
                throw NullPointerException()
            }
        }
        return TargetData(coreTarget, targetId, sequenceNumber, QueryPurpose.LISTEN, version, limboFreeVersion, resumeToken, null)
    }

    /**
     * Picks the document shape by the proto's case ordinal: 1 is a found document with fields, 0
     * is a deleted one with a read time, and 2 is an unknown one.
     */
    fun buildDocument(maybeDocument: MaybeDocumentProto): MutableDocument {
        val caseIndex = maybeDocument.getDocumentTypeCase().ordinal
        val serializer = target as RemoteSerializer
        return when (caseIndex) {
            1 -> {
                val document = maybeDocument.getDocument()
                val committed = maybeDocument.getHasCommittedMutations()
                val key = serializer.decodeKey(document.getName())
                val version = RemoteSerializer.decodeVersion(document.getUpdateTime())
                val value = ObjectValue.fromMap(document.getFieldsMap())
                val result = MutableDocument(key)
                result.convertToFoundDocument(version, value)
                // Committed mutations are only flagged when the proto says so for found and
                // deleted documents.
                if (committed) {
                    result.documentState = DocumentState.HAS_COMMITTED_MUTATIONS
                }
                result
            }
            0 -> {
                val noDocument = maybeDocument.getNoDocument()
                val committed = maybeDocument.getHasCommittedMutations()
                val result = MutableDocument.newNoDocument(
                    serializer.decodeKey(noDocument.getName()),
                    RemoteSerializer.decodeVersion(noDocument.getReadTime())
                )
                if (committed) {
                    result.documentState = DocumentState.HAS_COMMITTED_MUTATIONS
                }
                result
            }
            2 -> {
                val unknownDocument = maybeDocument.getUnknownDocument()
                val key = serializer.decodeKey(unknownDocument.getName())
                val version = RemoteSerializer.decodeVersion(unknownDocument.getVersion())
                val result = MutableDocument(key)
                result.version = version
                result.documentType = DocumentType.UNKNOWN_DOCUMENT
                result.value = ObjectValue()
                // Unknown documents are always flagged as having committed mutations, with an
                // empty value.
                result.documentState = DocumentState.HAS_COMMITTED_MUTATIONS
                result
            }
            else -> {
                Assert.fail("Unknown MaybeDocument %s", maybeDocument)
                throw NullPointerException()
            }
        }
    }

    /**
     * Holds the channel's lock across prepare and the listener call, so state changes from
     * signalEnabled and signalDisabled never interleave.
     */
    fun signalDisabled() {
        val channel = target as Channel
        synchronized(channel) {
            channel.prepare()
            (channel.listener as StateListener).onStateChanged(false)
        }
    }

    fun signalEnabled() {
        val channel = target as Channel
        synchronized(channel) {
            channel.prepare()
            (channel.listener as StateListener).onStateChanged(true)
        }
    }

    /**
     * Matches the exact runtime class, so a subclass of type is not found; containsType accepts
     * subclasses. Returns the first match in list order.
     */
    fun findByClass(type: Class<*>): Quirk? {
        for (item in target as ArrayList<Quirk>) {
            if (item.javaClass == type) {
                return item
            }
        }
        return null
    }

    /**
     * The holder stores Markers.NULL for an absent state, and that marker is turned back into null
     * here.
     */
    fun currentState(): SessionState? {
        val holder = target as StateHolder
        val value = StateHolder.STATE.get(holder)
        return (if (value === Markers.NULL) null else value) as SessionState?
    }

    /**
     * Hands the stream over once: target is cleared, so a second call returns null.
     */
    fun takeStream(): InputStream? {
        val stream = target as InputStream?
        target = null
        return stream
    }

    /**
     * The old editable stops notifying the plugin before it is replaced, and the new one is
     * subscribed only after autofill and flags are set. This keeps the plugin from being
     * registered on two editables.
     */
    fun startInput(clientId: Int, configuration: InputConfiguration) {
        val plugin = target as TextInputPlugin
        plugin.clearTextInputClient()
        plugin.configuration = configuration
        plugin.inputTarget = EditTarget(InputTargetType.FRAMEWORK_CLIENT, clientId)
        plugin.editable.removeEditingStateListener(plugin)
        plugin.editable = ListenableEditingState(configuration.autofill?.payload, plugin.view)
        plugin.updateAutofillConfiguration(configuration)
        // Marks that the input method must restart on the next editing update.
        plugin.restartInputPending = true
        if (plugin.inputTarget.type === InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            plugin.inputConnectionLocked = false
        }
        plugin.lastClientRect = null
        plugin.editable.addEditingStateListener(plugin)
    }

    /**
     * Computes the screen bounds of a width by height box under a 4x4 transform. Entries 12 and 13
     * give the translated origin and entry 15 the perspective divisor. Bounds are kept as [minX,
     * maxX, minY, maxY], seeded by the origin corner.
     */
    fun updateEditableTransform(width: Double, height: Double, transform: DoubleArray) {
        val plugin = target as TextInputPlugin
        val bounds = DoubleArray(4)
        // Bottom-row entries 3 and 7 being zero and entry 15 being one mark the transform as
        // affine.
        val affine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0
        val translateX = transform[12]
        val scale = transform[15]
        bounds[0] = translateX / scale
        bounds[1] = bounds[0]
        bounds[2] = transform[13] / scale
        bounds[3] = bounds[2]
        // Widen the bounds by the transformed remaining corners.
        val accumulator = TransformedBounds(affine, transform, bounds)
        accumulator.include(width, 0.0)
        accumulator.include(width, height)
        accumulator.include(0.0, height)
        val density = plugin.view.context.resources.displayMetrics.density
        val scaleFactor = density.toDouble()
        // Converts logical units to pixels by display density, rounding left and top down and
        // right and bottom up. For example, density 2 and bounds [10.2, 50.3, 5, 20.6] give
        // Rect(20, 10, 101, 42).
        plugin.lastClientRect = Rect(
            (bounds[0] * scaleFactor).toInt(), (bounds[2] * scaleFactor).toInt(),
            Math.ceil(bounds[1] * scaleFactor).toInt(), Math.ceil(bounds[3] * scaleFactor).toInt()
        )
    }

    /**
     * Restarts the input method only if a restart is already pending or the composing text
     * changed. Otherwise the new state is just pushed into the editable.
     */
    fun updateEditingValue(value: EditingState) {
        val plugin = target as TextInputPlugin
        val view = plugin.view
        if (!plugin.restartInputPending) {
            val previous = plugin.lastKnownEditingState
            if (previous != null) {
                val start = previous.rangeStart
                // Only a previous non-empty range (start >= 0, end > start) is compared. When it
                // is missing or empty, the pending flag keeps its false value.
                if (start >= 0) {
                    val end = previous.rangeEnd
                    if (end > start) {
                        val length = end - start
                        val newEnd = value.rangeEnd
                        val newStart = value.rangeStart
                        var changed = true
                        // The text counts as unchanged only if both ranges have equal length and
                        // match character by character. For example, "abcdef" with range 2..5 and
                        // "cde" with range 0..3 compare equal, so no restart happens.
                        if (length == newEnd - newStart) {
                            var index = 0
                            while (true) {
                                if (index >= length) {
                                    changed = false
                                    break
                                }
                                if (previous.text[index + start] != value.text[index + newStart]) {
                                    break
                                }
                                index++
                            }
                        }
                        plugin.restartInputPending = changed
                    }
                }
            }
        }
        plugin.lastKnownEditingState = value
        plugin.editable.setEditingState(value)
        if (plugin.restartInputPending) {
            // After restarting, the flag is cleared so the next update does not restart again.
            plugin.inputMethodManager.restartInput(view)
            plugin.restartInputPending = false
        }
    }

    /**
     * A virtual-display view takes focus and restarts input at once, which satisfies any pending
     * restart. A physical-display view only drops the last input connection.
     */
    fun setFocus(clientId: Int, virtualDisplay: Boolean) {
        val plugin = target as TextInputPlugin
        if (virtualDisplay) {
            val view = plugin.view
            view.requestFocus()
            plugin.inputTarget = EditTarget(InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW, clientId)
            plugin.inputMethodManager.restartInput(view)
            plugin.restartInputPending = false
        } else {
            plugin.inputTarget = EditTarget(InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW, clientId)
            plugin.lastInputConnection = null
        }
    }

    /**
     * Replaces the held state with a compare-and-set loop. InitialState and a ReplaceableState are
     * always replaced. A VersionedState is replaced only by a strictly higher version, and a
     * FinalState is kept. For example, current version 3 with newState version 5 swaps, while
     * version 3 again keeps the current state.
     */
    fun setState(newState: SessionState) {
        var holder: StateHolder
        var replacement: Any?
        var current: Any?
        // Retry until the swap succeeds against concurrent updates.
        do {
            holder = target as StateHolder
            // Markers.NULL is the stored form of null on both sides of the swap.
            replacement = Markers.NULL
            current = StateHolder.STATE.get(holder)
            if (current === replacement) {
                current = null
            }
            var state = current as SessionState?
            if (if (state is ReplaceableState) false else state != InitialState.INSTANCE) {
                if (state !is VersionedState) {
                    if (state !is FinalState) {
                        throw UnmatchedBranchException()
                    }
                } else {
                    val version = state.version
                    if (newState.version > version) {
                        state = newState
                    }
                }
            } else {
                state = newState
            }
            if (current == null) {
                current = replacement
            }
            if (state != null) {
                replacement = state
            }
        } while (!holder.compareAndSet(current, replacement))
    }

    /**
     * Builds the request path from the method's full name. With a payload, the stream switches to
     * GET and carries the payload as base64 after "?". The stream then starts under its state
     * lock.
     */
    fun sendRequest(headers: Headers, payload: ByteArray?) {
        Trace.begin()
        val stream = target as ClientStream
        var path = "/" + stream.method.fullName
        if (payload != null) {
            stream.useGet = true
            path = path + "?" + BaseCodec.BASE64.encode(payload)
        }
        synchronized(stream.state.lock) {
            StreamState.start(stream.state, headers, path)
        }
    }

    /**
     * Only kind 0 closes its resource; every other kind ignores the call.
     */
    override fun close(error: Throwable?) {
        when (kind) {
            0 -> (target as ManagedResource).close()
            else -> return
        }
    }

    /**
     * Every getter that reads target as zzvj returns null when the nested value is absent, instead
     * of building an empty entry.
     */
    override fun getEmail(): CodeEntry? {
        val email = (target as zzvj).zzf() ?: return null
        return CodeEntry(email.zza(), email.zzb(), email.zzd(), email.zzc())
    }

    /**
     * Applies the mapper synchronously and wraps the value in an already-completed future.
     */
    override fun apply(input: Any?): FutureResult? {
        return FutureUtils.immediateFuture((target as Mapper).apply(input))
    }
    /**
     * Delegates straight to target as zzvj.
     */
    override fun getFormat(): Int =
        (target as zzvj).zza()
    override fun getValueType(): Int =
        (target as zzvj).zzb()
    override fun getCornerPoints(): Array<Point>? =
        (target as zzvj).zzo()
    override fun getPhone(): TypedTextEntry? {
        val phone = (target as zzvj).zzh() ?: return null
        return TypedTextEntry(phone.zzb(), phone.zza())
    }

    /**
     * Only valid for the kind 19 constructor, which creates the AtomicLong.
     */
    override fun increment() {
        (target as AtomicLong).getAndAdd(1L)
    }

    /**
     * Forwards with no task queue.
     */
    override fun setMessageHandler(channel: String, handler: MessageHandler?) {
        (target as EngineMessenger).setMessageHandler(channel, handler, null)
    }

    /**
     * Returns target as it stands, including null.
     */
    override fun get(): Any? = target
    override fun getGeoPoint(): ValuePair? {
        val geoPoint = (target as zzvj).zzg() ?: return null
        return ValuePair(geoPoint.zza(), geoPoint.zzb())
    }

    override fun getUrl(): TextPairEntry? {
        val url = (target as zzvj).zzj() ?: return null
        return TextPairEntry(url.zza(), url.zzb())
    }

    /**
     * Forwards with no reply callback.
     */
    override fun send(channel: String, message: ByteBuffer?) {
        (target as EngineMessenger).send(channel, message, null)
    }
    override fun getDriverLicense(): DetailsEntry? {
        val license = (target as zzvj).zze() ?: return null
        // Passes the fourteen values to DetailsEntry in this exact order, which its constructor
        // expects.
        return DetailsEntry(license.zzf(), license.zzh(), license.zzn(), license.zzl(), license.zzi(), license.zzc(), license.zza(), license.zzb(), license.zzd(), license.zzm(), license.zzj(), license.zzg(), license.zze(), license.zzk())
    }

    /**
     * Kind 0 ignores success; any other kind runs the pending task held in target.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> return
            else -> (target as PendingTask).run()
        }
    }
    override fun setMessageHandler(channel: String, handler: MessageHandler?, queue: TaskQueue?) {
        (target as EngineMessenger).setMessageHandler(channel, handler, queue)
    }

    override fun getSms(): TextPairEntry? {
        val sms = (target as zzvj).zzi() ?: return null
        return TextPairEntry(sms.zza(), sms.zzb())
    }

    override fun getRawValue(): String? = (target as zzvj).zzl()

    /**
     * Asks the messenger for a queue built from default options.
     */
    override fun makeBackgroundTaskQueue(): TaskQueue? {
        val options = QueueOptions()
        return (target as EngineMessenger).makeBackgroundTaskQueue(options)
    }
    override fun send(channel: String, message: ByteBuffer?, reply: Reply?) {
        (target as EngineMessenger).send(channel, message, reply)
    }
    override fun getWifi(): TripleEntry? {
        val wifi = (target as zzvj).zzk() ?: return null
        return TripleEntry(wifi.zzc(), wifi.zzb(), wifi.zza())
    }

    fun containsType(type: Class<*>): Boolean {
        for (item in target as ArrayList<Quirk>) {
            if (type.isAssignableFrom(item.javaClass)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns without answering when no spell-check handler is set. Only
     * "SpellCheck.initiateSpellCheck" is served, and every other method is answered as not
     * implemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val spellCheck = target as SpellCheckChannel
        if (spellCheck.handler == null) {
            return
        }
        val method = call.method
        val arguments = call.arguments
        if (method != "SpellCheck.initiateSpellCheck") {
            result.notImplemented()
        } else {
            try {
                // Expects at least two string arguments. A wrong type or a short list throws out
                // of this method, because only IllegalStateException is caught.
                val list = arguments as ArrayList<*>
                val firstArgument = list[0] as String
                val secondArgument = list[1] as String
                (spellCheck.handler as SpellCheckPlugin).initiateSpellCheck(firstArgument, secondArgument, result)
            } catch (e: IllegalStateException) {
                // Reports the failure with a null code and "error" as the message, with the
                // exception text as details.
                result.error(null, "error", e.message)
            }
        }
    }
    /**
     * Builds a contact record. An absent name stays null, null entries in the phone, email and
     * address arrays are skipped, and missing arrays become empty lists.
     */
    override fun getContactInfo(): DetailRecord? {
        val contact = (target as zzvj).zzd() ?: return null
        var name: DetailRecord? = null
        val personName = contact.zza()
        if (personName != null) {
            name = DetailRecord(personName.zzb(), personName.zzf(), personName.zze(), personName.zza(), personName.zzd(), personName.zzc(), personName.zzg())
        }

        val organization = contact.zzb()
        val title = contact.zzc()
        val phones = contact.zzf()
        val phoneList = ArrayList<TypedTextEntry>()
        if (phones != null) {
            for (phone in phones) {
                if (phone == null) continue
                phoneList.add(TypedTextEntry(phone.zzb(), phone.zza()))
            }   }

        val emails = contact.zze()
        val emailList = ArrayList<CodeEntry>()
        if (emails != null) {
            for (email in emails) {
                if (email == null) continue
                emailList.add(CodeEntry(email.zza(), email.zzb(),
                    email.zzd(), email.zzc()))
            }   }

        val urls: List<String>
        if (contact.zzg() != null) {
            val entries = contact.zzg()
            Preconditions.checkNotNull(entries)
            // Wraps the array as a fixed-size list, while the absent case gets a growable empty
            // list.
            urls = Arrays.asList(*entries)
        } else {
            urls = ArrayList()
        }
        val addresses = contact.zzd()
        val addressList = ArrayList<LinesEntry>()
        if (addresses != null) {
            for (address in addresses) {
                if (address == null) continue
                addressList.add(LinesEntry(address.zza(), address.zzb()))
            }   }
        return DetailRecord(name, organization, title, phoneList, emailList, urls, addressList)
    }

    /**
     * Takes the min and max of the corner coordinates. For example, points (1,5) and (4,2) give
     * Rect(1, 2, 4, 5). An empty array leaves the extremes as they started.
     */
    override fun getBoundingBox(): Rect? {
        val points = (target as zzvj).zzo() ?: return null
        var right = Integer.MIN_VALUE
        var left = Integer.MAX_VALUE
        var top = Integer.MAX_VALUE
        var bottom = Integer.MIN_VALUE
        for (point in points) {
            left = Math.min(left, point.x)
            right = Math.max(right, point.x)
            top = Math.min(top, point.y)
            bottom = Math.max(bottom, point.y)
        }
        return Rect(left, top, right, bottom)
    }

    /**
     * Delegates straight to target as zzvj.
     */
    override fun getRawBytes(): ByteArray? = (target as zzvj).zzn()

    override fun getDisplayValue(): String? = (target as zzvj).zzm()

    /**
     * Converts the two nested date-time values through convertDateTime, which passes a null
     * through as null.
     */
    override fun getCalendarEvent(): DetailRecord? {
        val event = (target as zzvj).zzc() ?: return null
        return DetailRecord(event.zzg(), event.zzc(),
            event.zzd(), event.zze(), event.zzf(),
            convertDateTime(event.zzb()), convertDateTime(event.zza()))
    }
}

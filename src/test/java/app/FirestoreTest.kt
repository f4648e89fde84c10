/*
 * Robolectric tests of the Firestore bridges. FirestoreBridge instances are chosen by kind and fed
 * argument lists, and their replies are collected through a queue. A FlutterAdapter around a
 * RemoteSerializer decodes local-store and watch protos into model objects. The fixtures share one
 * resource-name prefix, timestamp and document, so expected values can be written directly.
 */
package app

import app.firebase.bridge.FlutterAdapter
import app.firestore.FirestoreBridge
import com.google.android.gms.tasks.*
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.components.*
import com.google.firebase.firestore.*
import com.google.firebase.firestore.remote.RemoteSerializer
import core.*
import indexproto.*
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.auth.AuthPigeonFirebaseApp
import io.flutter.plugins.firebase.firestore.*
import localproto.*
import localproto.DocumentTypeCase as Case
import localproto.TargetTypeCase as TargetCase
import model.*
import model.DocumentState.HAS_COMMITTED_MUTATIONS
import model.DocumentType.*
import mutation.*
import protos.*
import query.QueryTarget
import store.*
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirestoreTest {
    private val db = "projects/p/databases/d/documents/rooms/"
    private val ts = TimestampProto(5, 7)
    private val a = ResourcePath.fromString("rooms/a")
    private val data = mapOf("n" to 1)
    private val doc = DocumentProto(db + "a", data, ts)
    private val fa = FlutterAdapter(RemoteSerializer(), 0)

    private fun fb(kind: Int) = FirestoreBridge(kind)
    private fun call(kind: Int, vararg args: Any?): Any? {
        val replies = LinkedBlockingQueue<Any>()
        fb(kind).dispatch(arrayListOf(*args), BasicMessageChannel.Reply { replies.add(it) })
        // Waits at most five seconds. A one-element reply is unwrapped to its value, while longer
        // lists, such as errors, stay whole.
        return (replies.poll(5, TimeUnit.SECONDS) as List<*>).let { if (it.size == 1) it[0] else it }
    }

    @Test fun hostCalls() {
        val app = FirestorePigeonFirebaseApp("calls")
        // Two writes reply with 2. Each stored document has n = 1, so the aggregate gives count 2
        // and sum 2.0.
        assertEquals(2, call(19, app, listOf(listOf("rooms/a", data), listOf("rooms/b", data))))
        assertEquals(mapOf("count" to 2, "sum" to 2.0), call(0, app, AggregateQueryOptions("rooms", "n")))
        assertEquals(true, call(24, app))
        // A SERVER read is answered with an error list that starts with UNAVAILABLE, while a CACHE
        // read returns both documents' data.
        assertEquals("UNAVAILABLE", (call(20, app, "rooms", PigeonGetOptions(Source.SERVER)) as List<*>)[0])
        assertEquals(listOf(data, data), call(20, app, "rooms", PigeonGetOptions(Source.CACHE)))
    }

    @Test fun badMessages() {
        val message = arrayListOf(FirestorePigeonFirebaseApp("x"), 3)
        // Kinds 27 and 21 must fail on this two-element message, one by a cast and one by an
        // index.
        assertThrows(ClassCastException::class.java) { fb(27).dispatch(message) {} }
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { fb(21).dispatch(message) {} }
    }

    @Test fun snapshotAdapter() {
        // Only the L_2 built from X_2 is expected to give a QuerySnapshotAdapter.
        assertEquals(listOf(DocumentSnapshotAdapter::class, QuerySnapshotAdapter::class, DocumentSnapshotAdapter::class),
            listOf(L_2(b0_2()), L_2(X_2(), true), L_2(null, true)).map { fb(0).apply(it)!!::class })
    }

    @Test fun continuations() {
        val found = DocumentSnapshot(a, data, true)
        // A found snapshot passes through unchanged; a missing document not read from cache
        // becomes null.
        assertSame(found, fb(16).then(Tasks.forResult(found)))
        assertNull(fb(16).then(Tasks.forResult(DocumentSnapshot(a, null, false))))
        // Kind 0's continuation returns a task: a null result on success, and the same exception
        // on failure.
        assertNull((fb(0).then(Tasks.forResult(found)) as Task<*>).result)
        IllegalStateException().let { assertSame(it, (fb(0).then(Tasks.forException<Any>(it)) as Task<*>).exception) }
    }

    @Test fun missingCachedDocument() {
        // A missing document read from cache is an error rather than null.
        val error = assertThrows(FirebaseFirestoreException::class.java) { fb(16).then(Tasks.forResult(DocumentSnapshot(a, null, true))) }
        assertEquals("UNAVAILABLE", error.code.name)
    }

    @Test fun services() {
        val container = container.Container("services")
        val executors = (8..10).map { fb(it).getService(container) as ScheduledExecutorService }
        // Kinds 8 to 10 must each give a distinct scheduled executor.
        assertEquals(3, executors.toSet().size)
        assertSame(common.Unit, fb(11).getService(container))
        assertSame(FirebaseFirestore.getInstance("services"), fb(0).getService(container))
        val components = listOf(Component.of("x", String::class.java))
        // getComponents returns the registrar's own list.
        assertSame(components, fb(0).getComponents(ComponentRegistrar { components }))
    }

    @Test fun localStoreDecoding() {
        val index = IndexProto(listOf(IndexFieldProto("a.b", ValueModeCase.ORDER, IndexOrder.DESCENDING), IndexFieldProto("t", ValueModeCase.ARRAY_CONFIG, IndexOrder.ASCENDING)))
        // A descending ordered field becomes a DESCENDING segment, and an array-config field
        // becomes a CONTAINS segment.
        assertEquals(listOf(SegmentKind.DESCENDING, SegmentKind.CONTAINS), FlutterAdapter.buildIndexes(index).map { it.kind })
        val writes = listOf(WriteProto(doc), WriteProto(transform = DocumentTransformProto(db + "a", listOf(FieldTransformProto("n", 2)))), WriteProto(delete = db + "b"))
        // The transform on rooms/a is folded into the set before it, so three writes give two
        // mutations. The delete of rooms/b carries no value and no transforms.
        assertEquals(listOf(Mutation(a, ObjectValue(data), null, listOf(FieldTransform(FieldPath(listOf("n")), 2))), Mutation(ResourcePath(listOf("rooms", "b")), null, null, listOf())),
            fa.toMutationBatch(WriteBatchProto(3, ts, listOf(), writes)).mutations)
        assertEquals(QueryTarget(a, null, -1), fa.toWatchChange(target(TargetCase.DOCUMENTS, DocumentsTargetProto(listOf(db + "a")))).target)
        // A query target's path is the parent plus collection m, with the query's limit of 10. A
        // documents target gets limit -1.
        assertEquals(QueryTarget(a.append("m"), null, 10), fa.toWatchChange(target(TargetCase.QUERY, QueryTargetProto(db + "a", StructuredQueryProto("m", 10)))).target)
        val (found, none, unknown) = listOf(Case.DOCUMENT to doc, Case.NO_DOCUMENT to NoDocumentProto(db + "b", ts), Case.UNKNOWN_DOCUMENT to UnknownDocumentProto(db + "c", ts))
            .map { fa.buildDocument(MaybeDocumentProto(it.first, false, it.second)) }
        // TimestampProto(5, 7) is expected back as Timestamp(7, 5), and unknown documents are
        // marked HAS_COMMITTED_MUTATIONS.
        assertEquals(listOf(data, FOUND_DOCUMENT, NO_DOCUMENT, Timestamp(7, 5), UNKNOWN_DOCUMENT, HAS_COMMITTED_MUTATIONS),
            listOf(found.value.fields, found.documentType, none.documentType, none.version, unknown.documentType, unknown.documentState))
    }

    @Test fun twoDocumentsTarget() {
        // A documents target must name exactly one document.
        assertThrows(AssertionError::class.java) { fa.toWatchChange(target(TargetCase.DOCUMENTS, DocumentsTargetProto(listOf(db + "a", db + "b")))) }
    }

    /**
     * Builds a target proto with id 4, ts for both timestamps, and an empty byte array.
     */
    private fun target(case: TargetCase, target: Any) = TargetProto(4, case, target, ts, ts, ByteArray(0), 9L)

    @Test fun auth() {
        val auth = FirebaseAuth.getInstance(AppRegistry.register("auth"))
        assertSame(auth.signIn("anon"), FlutterAdapter.auth(AuthPigeonFirebaseApp("auth", null)))
        // With a null second argument the adapter returns the instance's anonymous sign-in; with
        // t1 it returns null.
        assertNull(FlutterAdapter.auth(AuthPigeonFirebaseApp("auth", "t1")))
    }
}

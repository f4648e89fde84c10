/*
 * Wraps an L_2 state as a document or query snapshot adapter, and provides a runnable that answers
 * a collection read.
 */
package store

import com.google.firebase.firestore.L_2
import io.flutter.plugins.firebase.auth.HostCallResult
import io.flutter.plugins.firebase.firestore.FirestorePigeonFirebaseApp
import io.flutter.plugins.firebase.firestore.PigeonGetOptions

class DocumentSnapshotAdapter(@JvmField val state: L_2)

class QuerySnapshotAdapter(@JvmField val state: L_2)

/** Replies with the data of the documents of a collection, read from the source that options name. */
class QueryRunnable(private val handle: FirestorePigeonFirebaseApp, private val collection: String, private val result: HostCallResult, private val options: PigeonGetOptions, private val kind: Int) : Runnable {
    override fun run() = result.run {
        val store = handle.firestore()
        // The source check runs first, so if it throws, the collection is never read. On success,
        // the collection's contents are the block's value.
        options.source.check(store)
        store.collection(collection)
    }
}

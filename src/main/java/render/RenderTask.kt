/*
 * Runs one store operation as a Runnable and hands the outcome to the host call's result. run
 * fetches the app's store once and then picks the operation by kind. The value of the chosen when
 * branch becomes the value of the block passed to result.run.
 */
package render

import io.flutter.plugins.firebase.auth.HostCallResult
import io.flutter.plugins.firebase.firestore.AggregateQueryOptions
import io.flutter.plugins.firebase.firestore.FirestorePigeonFirebaseApp
import io.flutter.plugins.firebase.firestore.Source

/**
 * Runs one host call on the store of the handle's app. kind 11 reads the document at a path,
 * 15 commits writes ([path, data] pairs, null data deletes), 16 counts the documents readable
 * from a source, and any other kind aggregates an AggregateQueryOptions request.
 */
class RenderTask(private val handle: FirestorePigeonFirebaseApp, private val argument: Any?, private val result: HostCallResult, private val kind: Int) : Runnable {
    override fun run() = result.run {
        val store = handle.firestore()
        when (kind) {
            // Indexing the map gives null when no document is stored at the path.
            11 -> store.documents[argument as String]
            15 -> {
                val writes = argument as List<*>
                for (write in writes) {
                    // Each write must be a list with at least two elements; a shorter one makes
                    // List destructuring throw IndexOutOfBoundsException.
                    val (path, data) = write as List<*>
                    // A non-null map replaces the whole stored document; it is not merged into it.
                    if (data == null) store.documents.remove(path) else store.documents[path as String] = data as Map<*, *>
                }
                // Writes made offline wait for the server until the network is enabled again.
                if (!store.networkEnabled) store.pendingWrites += writes.size
                writes.size
            }
            16 -> {
                (argument as Source).check(store)
                store.documents.size
            }
            else -> {
                val request = argument as AggregateQueryOptions
                val documents = store.collection(request.path)
                // Fields that are missing or not numbers add 0.0 to the sum. For example, two
                // documents with n = 1 give count 2 and sum 2.0.
                mapOf("count" to documents.size, "sum" to documents.sumOf { (it[request.field] as? Number)?.toDouble() ?: 0.0 })
            }
        }
    }
}

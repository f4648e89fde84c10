package render

import io.flutter.plugins.firebase.auth.r_2
import io.flutter.plugins.firebase.firestore.p_2
import io.flutter.plugins.firebase.firestore.t_2
import io.flutter.plugins.firebase.firestore.w_2

/**
 * Runs one host call on the store of the handle's app. kind 11 reads the document at a path,
 * 15 commits writes ([path, data] pairs, null data deletes), 16 counts the documents readable
 * from a source, and any other kind aggregates a p_2 request.
 */
class RenderTask(private val handle: t_2, private val argument: Any?, private val result: r_2, private val kind: Int) : Runnable {
    override fun run() = result.run {
        val store = handle.firestore()
        when (kind) {
            11 -> store.documents[argument as String]
            15 -> {
                val writes = argument as List<*>
                for (write in writes) {
                    val (path, data) = write as List<*>
                    if (data == null) store.documents.remove(path) else store.documents[path as String] = data as Map<*, *>
                }
                // Writes made offline wait for the server until the network is enabled again.
                if (!store.networkEnabled) store.pendingWrites += writes.size
                writes.size
            }
            16 -> {
                (argument as w_2).check(store)
                store.documents.size
            }
            else -> {
                val request = argument as p_2
                val documents = store.collection(request.a)
                mapOf("count" to documents.size, "sum" to documents.sumOf { (it[request.b] as? Number)?.toDouble() ?: 0.0 })
            }
        }
    }
}

package store

import com.google.firebase.firestore.L_2
import io.flutter.plugins.firebase.auth.r_2
import io.flutter.plugins.firebase.firestore.B_2
import io.flutter.plugins.firebase.firestore.t_2

class DocumentSnapshotAdapter(@JvmField val state: L_2)

class QuerySnapshotAdapter(@JvmField val state: L_2)

/** Replies with the data of the documents of a collection, read from the source that options name. */
class QueryRunnable(private val handle: t_2, private val collection: String, private val result: r_2, private val options: B_2, private val kind: Int) : Runnable {
    override fun run() = result.run {
        val store = handle.firestore()
        options.a.check(store)
        store.collection(collection)
    }
}

// Stand-in for the FlutterFire Firestore plugin's message types and tasks.
package io.flutter.plugins.firebase.firestore

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import io.flutter.plugins.firebase.auth.HostCallResult

/** The Firestore of the app named appName. */
class FirestorePigeonFirebaseApp(@JvmField val appName: String) {
    fun firestore() = FirebaseFirestore.getInstance(appName)
}

/** Where a read comes from. */
enum class Source {
    DEFAULT, SERVER, CACHE;

    /** A read that must come from the server fails while the network is disabled. */
    fun check(store: FirebaseFirestore) {
        if (this == SERVER && !store.networkEnabled) {
            throw FirebaseFirestoreException("Failed to get documents from server: the client is offline.", FirebaseFirestoreException.Code.UNAVAILABLE)
        }
    }
}

/** Read options: the source. */
class PigeonGetOptions(@JvmField val source: Source)

/** An aggregate request: count the documents of collection path and sum their field. */
class AggregateQueryOptions(@JvmField val path: String, @JvmField val field: String)

class i_2

/**
 * kind 1 sets logging from the Boolean argument and replies with the previous setting. On the
 * store of the app that argument names: 0 clears the documents and replies how many there were, 3 disables the network and
 * replies whether it was enabled, 4 enables it and replies how many pending writes it sent, and
 * 5 terminates the store and replies how many pending writes were dropped.
 */
class FirestoreTask(@JvmField val kind: Int, @JvmField val argument: Any?, @JvmField val result: HostCallResult) : Runnable {
    /**
     * FlutterFire answers these calls with null, while here each one replies with the previous
     * value or a count, as the class comment lists.
     */
    override fun run() = result.run {
        if (kind == 1) {
            return@run FirebaseFirestore.loggingEnabled.also { FirebaseFirestore.loggingEnabled = argument as Boolean }
        }
        val store = (argument as FirestorePigeonFirebaseApp).firestore()
        when (kind) {
            // Real clearPersistence clears only the local cache, while here it empties the whole
            // store.
            0 -> store.documents.size.also { store.documents.clear() }
            3 -> store.networkEnabled.also { store.networkEnabled = false }
            4 -> store.pendingWrites.also { store.networkEnabled = true; store.pendingWrites = 0 }
            else -> store.pendingWrites.also { FirebaseFirestore.terminate(argument.appName) }
        }
    }
}

// Stand-in for the FlutterFire Firestore plugin's message types and tasks.
package io.flutter.plugins.firebase.firestore

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import io.flutter.plugins.firebase.auth.r_2

/** The Firestore of the app named a. */
class t_2(@JvmField val a: String) {
    fun firestore() = FirebaseFirestore.getInstance(a)
}

/** Where a read comes from. */
enum class w_2 {
    DEFAULT, SERVER, CACHE;

    /** A read that must come from the server fails while the network is disabled. */
    fun check(store: FirebaseFirestore) {
        if (this == SERVER && !store.networkEnabled) {
            throw FirebaseFirestoreException("Failed to get documents from server: the client is offline.", FirebaseFirestoreException.Code.UNAVAILABLE)
        }
    }
}

/** Read options: the source a. */
class B_2(@JvmField val a: w_2)

/** An aggregate request: count the documents of collection a and sum their field b. */
class p_2(@JvmField val a: String, @JvmField val b: String)

class i_2

/**
 * kind 1 sets logging from the Boolean b and replies with the previous setting. On the t_2 b's
 * store: 0 clears the documents and replies how many there were, 3 disables the network and
 * replies whether it was enabled, 4 enables it and replies how many pending writes it sent, and
 * 5 terminates the store and replies how many pending writes were dropped.
 */
class f_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: r_2) : Runnable {
    override fun run() = c.run {
        if (a == 1) {
            return@run FirebaseFirestore.loggingEnabled.also { FirebaseFirestore.loggingEnabled = b as Boolean }
        }
        val store = (b as t_2).firestore()
        when (a) {
            0 -> store.documents.size.also { store.documents.clear() }
            3 -> store.networkEnabled.also { store.networkEnabled = false }
            4 -> store.pendingWrites.also { store.networkEnabled = true; store.pendingWrites = 0 }
            else -> store.pendingWrites.also { FirebaseFirestore.terminate(b.a) }
        }
    }
}

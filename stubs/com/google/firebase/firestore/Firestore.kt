// Stand-in for the Firebase Firestore SDK types the bridge uses: an in-memory store per app.
package com.google.firebase.firestore

import container.Container
import java.util.TreeMap

class FirebaseFirestoreException(message: String, val code: Code) : Exception(message) {
    enum class Code { UNAVAILABLE }
}

/** Documents by path ("rooms/a"); writes made while the network is disabled count as pending. */
class FirebaseFirestore private constructor(@JvmField val app: String) {
    @JvmField val documents = TreeMap<String, Map<*, *>>()
    @JvmField var networkEnabled = true
    @JvmField var pendingWrites = 0

    /** The documents directly in the collection at path. */
    fun collection(path: String) =
        documents.filterKeys { it.startsWith("$path/") && it.indexOf('/', path.length + 1) < 0 }.values.toList()

    companion object {
        private val instances = HashMap<String, FirebaseFirestore>()
        // This is a plain field here, while real Firestore offers only the static
        // setLoggingEnabled, with no getter.
        @JvmField var loggingEnabled = false

        @JvmStatic fun getInstance(app: String) = synchronized(instances) { instances.getOrPut(app) { FirebaseFirestore(app) } }

        /** Drops the app's instance, so the next getInstance starts empty. */
        @JvmStatic fun terminate(app: String) {
            synchronized(instances) { instances.remove(app) }
        }
    }
}

object FirestoreRegistrar {
    @JvmStatic fun a(container: Container): Any? = FirebaseFirestore.getInstance(container.app)
}

open class X_2

class b0_2 : X_2()

class L_2(@JvmField var e: X_2? = null, @JvmField var c: Boolean = false)

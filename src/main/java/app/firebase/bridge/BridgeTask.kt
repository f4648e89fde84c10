/*
 * Runs on an executor as a Runnable and passes result.run a block that reads pendingWrites from
 * the Firestore instance of the app handle.
 */
package app.firebase.bridge

import io.flutter.plugins.firebase.auth.HostCallResult
import io.flutter.plugins.firebase.firestore.FirestorePigeonFirebaseApp

/**
 * Waits for pending writes: replies with the number of writes made while the network was
 * disabled that the server has not taken yet.
 */
class BridgeTask(private val kind: Int, private val handle: FirestorePigeonFirebaseApp, private val result: HostCallResult) : Runnable {
    override fun run() = result.run { handle.firestore().pendingWrites }
}

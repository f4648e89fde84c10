package app.firebase.bridge

import io.flutter.plugins.firebase.auth.r_2
import io.flutter.plugins.firebase.firestore.t_2

/**
 * Waits for pending writes: replies with the number of writes made while the network was
 * disabled that the server has not taken yet.
 */
class BridgeTask(private val kind: Int, private val handle: t_2, private val result: r_2) : Runnable {
    override fun run() = result.run { handle.firestore().pendingWrites }
}

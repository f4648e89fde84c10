// Stand-in for the FlutterFire auth plugin's app handle and host-call reply.
package io.flutter.plugins.firebase.auth

import com.google.firebase.firestore.FirebaseFirestoreException
import io.flutter.plugin.common.BasicMessageChannel

/** An app by name and its tenant, when one is set. */
class AuthPigeonFirebaseApp(@JvmField val appName: String, @JvmField val tenantId: String?)

/** The reply to host call callId: the list wrapped of the value, or of an error's code, message and details, sent through reply. */
class HostCallResult(@JvmField val wrapped: ArrayList<Any?>, @JvmField val reply: BasicMessageChannel.Reply<Any?>, @JvmField val callId: Int) {
    fun run(operation: () -> Any?) {
        try {
            wrapped.add(operation())
        } catch (e: Exception) {
            wrapped.addAll(listOf((e as? FirebaseFirestoreException)?.code?.name ?: e.javaClass.simpleName, e.message, null))
        }
        reply.reply(wrapped)
    }
}

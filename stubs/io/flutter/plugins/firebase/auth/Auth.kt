// Stand-in for the FlutterFire auth plugin's app handle and host-call reply.
package io.flutter.plugins.firebase.auth

import com.google.firebase.firestore.FirebaseFirestoreException
import io.flutter.plugin.common.BasicMessageChannel

/** An app by name (a) and its tenant (b), when one is set. */
class n_2(@JvmField val a: String, @JvmField val b: String?)

/** The reply to host call c: a list of the value, or of an error's code, message and details, sent through callback b. */
class r_2(@JvmField val a: ArrayList<Any?>, @JvmField val b: BasicMessageChannel.Reply<Any?>, @JvmField val c: Int) {
    fun run(operation: () -> Any?) {
        try {
            a.add(operation())
        } catch (e: Exception) {
            a.addAll(listOf((e as? FirebaseFirestoreException)?.code?.name ?: e.javaClass.simpleName, e.message, null))
        }
        b.reply(a)
    }
}

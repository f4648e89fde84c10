/*
 * A do-nothing action on a Context, shared through one static instance.
 */
package app.context

import android.content.Context

class ContextAction : (Context) -> Unit {
    override fun invoke(context: Context) {
    }

    companion object {
        @JvmField
        val instance = ContextAction()
    }
}

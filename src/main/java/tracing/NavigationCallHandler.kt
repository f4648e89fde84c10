package tracing

import androidx.camera.core.impl.j0_2
import codec.CallHandler
import replies.CallResult

/** Answers every call on flutter/navigation with an empty success. */
class NavigationCallHandler : CallHandler {
    override fun onCall(call: j0_2, result: CallResult) = result.success(null)
}

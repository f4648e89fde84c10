package tracing

import io.flutter.plugin.common.MethodCall
import codec.CallHandler
import replies.CallResult

/** Answers every call on flutter/navigation with an empty success. */
class NavigationCallHandler : CallHandler {
    override fun onCall(call: MethodCall, result: CallResult) = result.success(null)
}

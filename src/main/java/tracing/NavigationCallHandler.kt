/*
 * Call handler for navigation messages; it replies through CallResult, so the caller decodes a
 * null value.
 */
package tracing

import codec.CallHandler
import io.flutter.plugin.common.MethodCall
import replies.CallResult

/** Answers every call on flutter/navigation with an empty success. */
class NavigationCallHandler : CallHandler {
    override fun onCall(call: MethodCall, result: CallResult) = result.success(null)
}

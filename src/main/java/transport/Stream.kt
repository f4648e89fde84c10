/*
 * Client-side stream bookkeeping: the call's method descriptor, a flag for sending by GET, and a
 * state object that start fills with headers and path, overwriting earlier values.
 */
package transport

import rpc.Headers
import rpc.MethodDescriptor

class ClientStream(val method: MethodDescriptor, val state: StreamState) {
    var useGet = false
}
/** A call's stream; start records the headers and path it was started with. */
class StreamState {
    val lock = Any()
    var headers: Headers? = null
    var path: String? = null

    companion object {
        fun start(state: StreamState, headers: Headers, path: String) {
            state.headers = headers
            state.path = path
        }
    }
}

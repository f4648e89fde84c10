/*
 * Small camera value types: frame size, crop rect and rotation; a warning logger; and an error
 * code paired with its cause.
 */
package core

import android.graphics.Rect
import android.util.Log
import android.util.Size

data class FrameGeometry(val size: Size?, val rect: Rect?, val rotation: Int)
object Logger {
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
class StateError(val code: Int, val cause: Throwable)
class TargetUseCase

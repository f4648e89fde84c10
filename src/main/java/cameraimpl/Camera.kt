/*
 * Records a camera unit's bookkeeping: its id, session mode, attached session configs, current
 * phase and last error. It also declares a session handle that can be marked released. Phase and
 * error always change together through transitionTo, which logs the move only when notify is true.
 */
package cameraimpl

import android.util.Log
import androidx.camera.core.impl.SessionConfig
import core.StateError
import registry.Tracker

enum class CameraPhase { OPENED, CONFIGURED }
class SessionMode(var value: Int)
class CameraInfo(val cameraId: String)
class AttachState(val configs: MutableList<SessionConfig> = ArrayList()) {
    /**
     * Returns a copy, so callers can iterate it while configs keeps changing.
     */
    fun attachedConfigs(): Collection<SessionConfig> = ArrayList(configs)
}
// The device is not here: the phase moves as the session callbacks say.
class CameraUnit(val info: CameraInfo, mode: Int, var phase: CameraPhase) {
    val sessionMode = SessionMode(mode)
    val attachState = AttachState()
    var error: StateError? = null
    /**
     * Clears any stored error and does not log.
     */
    fun moveTo(phase: CameraPhase) = transitionTo(phase, null, false)
    fun transitionTo(phase: CameraPhase, error: StateError?, notify: Boolean) {
        if (notify) debugLog("Transitioning camera state: ${this.phase} --> $phase", null)
        this.phase = phase
        this.error = error
    }
    fun debugLog(message: String, t: Throwable?) {
        // Messages are logged as "{id} text". For camera "0", a logged transition reads "{0}
        // Transitioning camera state: OPENED --> CONFIGURED".
        Log.d("Camera2CameraImpl", "{${info.cameraId}} $message", t)
    }
}
class SessionHandle(val tracker: Tracker) {
    var released = false
    fun release() {
        released = true
    }
}

/*
 * Runnable that passes one config to one listener's onError when run; run never reads kind.
 */
package ui

import androidx.camera.core.impl.SessionConfig

// Kind 5: tells the listener that a surface of config was closed.
class TaggedTask(val kind: Int, private val listener: SessionConfig.ErrorListener, private val config: SessionConfig) : Runnable {
    override fun run() {
        listener.onError(config)
    }
}

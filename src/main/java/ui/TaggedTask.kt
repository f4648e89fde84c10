package ui

import androidx.camera.core.impl.a0_2
import androidx.camera.core.impl.c0_2

// Kind 5: tells the listener that a surface of config was closed.
class TaggedTask(val kind: Int, private val listener: a0_2, private val config: c0_2) : Runnable {
    override fun run() {
        listener.a(config)
    }
}

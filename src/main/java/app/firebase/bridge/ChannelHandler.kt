package app.firebase.bridge

import androidx.camera.core.impl.j0_2

interface ChannelHandler {
    fun dispatch(message: Any?, callback: j0_2)
}

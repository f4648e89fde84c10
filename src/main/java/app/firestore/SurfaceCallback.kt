/*
 * A Runnable that releases the Surface first and then the SurfaceTexture behind it.
 */
package app.firestore

import android.graphics.SurfaceTexture
import android.view.Surface

// Releases the surface and its texture.
class SurfaceCallback(val kind: Int, private val surface: Surface, private val texture: SurfaceTexture) : Runnable {
    override fun run() {
        surface.release()
        texture.release()
    }
}

/*
 * createSurface receives the TextureRequest carrying the wanted size and its provide() slots.
 */
package components

import app.firebase.bridge.TextureRequest

interface SurfaceFactory {
    fun createSurface(request: TextureRequest)
}

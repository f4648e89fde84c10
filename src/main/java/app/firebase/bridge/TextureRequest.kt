/*
 * Carries a wanted size to a surface producer, which fills in surface, executor and callback
 * through provide(). Reading any of those before provide() throws
 * UninitializedPropertyAccessException.
 */
package app.firebase.bridge

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

// Keeps what it is given; the consumer runs callback on executor once it is done with surface.
class TextureRequest(@JvmField val size: Size) {
    lateinit var surface: Surface
    lateinit var executor: Executor
    lateinit var callback: Runnable
    fun provide(surface: Surface, executor: Executor, callback: Runnable) {
        this.surface = surface
        this.executor = executor
        this.callback = callback
    }
}

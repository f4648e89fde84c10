/*
 * mainThread() wraps a fresh main-looper Handler, so every executed Runnable is posted to the main
 * thread.
 */
package concurrency

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object MainExecutors {
    fun mainThread(): Executor {
        val handler = Handler(Looper.getMainLooper())
        return Executor { handler.post(it) }
    }
}

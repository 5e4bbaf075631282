/*
 * Starts one HandlerThread lazily and exposes it both as Handlers and as an Executor that posts
 * onto that thread.
 */
package threading

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.Executor

// The camera's own thread, started on first use.
class CameraThreads {
    private val thread: HandlerThread by lazy { HandlerThread("CameraThread").apply { start() } }

    val cameraExecutor: Lazy<Executor> = lazy {
        val handler = cameraHandler()
        Executor { handler.post(it) }
    }

    /**
     * Each call makes a new Handler, and every one of them is bound to the same looper.
     */
    fun cameraHandler(): Handler = Handler(thread.looper)
}

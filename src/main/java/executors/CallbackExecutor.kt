package executors

import android.os.Handler
import java.util.concurrent.Executor

// Runs each command on the handler's thread.
class CallbackExecutor(val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        // post returns at once; the command runs later on the looper's thread.
        handler.post(command)
    }
}

package common

import app.plugin.PluginHandler
import messaging.EventEmitter

class TaskRunnable(val kind: Int, val handler: PluginHandler, val value: Any?) : Runnable {
    override fun run() {
        // Kinds other than 27 do nothing when run.
        when (kind) {
            // The handler's current emitter gets the value; once cancelled there is none.
            27 -> (handler.primary as EventEmitter?)?.success(value)
        }
    }
}

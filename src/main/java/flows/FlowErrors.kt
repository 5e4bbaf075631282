package flows

import app.plugin.PluginHandler
import kotlinx.coroutines.flow.FlowCollector

object FlowErrors {
    // Runs the upstream into the collector; returns what it threw, or null.
    @JvmStatic
    suspend fun catchErrors(upstream: PluginHandler, collector: FlowCollector<Any?>): Throwable? {
        // Cancellation is caught too and returned like any other error.
        try {
            upstream.runSuspendDispatch(collector)
        } catch (e: Throwable) {
            return e
        }
        return null
    }
}

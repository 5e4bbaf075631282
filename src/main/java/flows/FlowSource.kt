/*
 * Declares a source that writes its values into a given collector when it is run.
 */
package flows

import kotlinx.coroutines.flow.FlowCollector

interface FlowSource {
    suspend fun runSuspendDispatch(collector: FlowCollector<Any?>)
}

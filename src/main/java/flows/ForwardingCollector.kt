/*
 * Wraps a collector: for kind 1, each value goes through the ValueAction first and is then emitted
 * downstream, while any other kind emits nothing.
 */
package flows

import actions.ValueAction
import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(val kind: Int, val collector: FlowCollector<Any?>, val action: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                (action as ValueAction).handle(value)
                collector.emit(value)
            }
        }
    }
}

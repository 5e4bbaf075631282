package flows

import actions.ValueAction

class ForwardingCollector(val kind: Int, val collector: Collector, val action: Any?) : Collector {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                (action as ValueAction).handle(value)
                collector.emit(value)
            }
        }
    }
}

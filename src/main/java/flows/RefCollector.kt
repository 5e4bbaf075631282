package flows

import kotlin.jvm.internal.Ref

// Emits a value only when it is the first, or differs by [op] from the last one emitted.
class RefCollector(val ref: Ref.ObjectRef<Any?>, val collector: Collector, val op: OperatorFlow) : Collector {
    private object NoValue

    init {
        ref.element = NoValue
    }

    override suspend fun emit(value: Any?) {
        val last = ref.element
        if (last === NoValue || !op.areEquivalent(last, value)) {
            ref.element = value
            collector.emit(value)
        }
    }
}

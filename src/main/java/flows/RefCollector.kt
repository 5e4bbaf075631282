package flows

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Emits a value only when it is the first, or differs by [op] from the last one emitted.
class RefCollector(val ref: Ref.ObjectRef<Any?>, val collector: FlowCollector<Any?>, val op: OperatorFlow) : FlowCollector<Any?> {
    /**
     * A private marker, so even a first null counts as new.
     */
    private object NoValue

    init {
        ref.element = NoValue
    }

    override suspend fun emit(value: Any?) {
        val last = ref.element
        // With equality, 1, 1, 2, 1 emits 1, 2, 1.
        if (last === NoValue || !op.areEquivalent(last, value)) {
            ref.element = value
            collector.emit(value)
        }
    }
}

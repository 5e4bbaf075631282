package actions

import kotlinx.coroutines.flow.FlowCollector

// What a catching flow does with an upstream error, given the same collector.
interface ErrorAction {
    /**
     * The action may still emit into the collector it is given.
     */
    suspend fun handle(collector: FlowCollector<Any?>, error: Throwable)
}

package actions

import flows.Collector

// What a catching flow does with an upstream error, given the same collector.
interface ErrorAction {
    suspend fun handle(collector: Collector, error: Throwable)
}

package flows

interface FlowSource {
    suspend fun runSuspendDispatch(collector: Collector)
}

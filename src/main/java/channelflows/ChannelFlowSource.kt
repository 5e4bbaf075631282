package channelflows

import flows.Collector
import flows.FlowSource
import kotlinx.coroutines.channels.ReceiveChannel

// A flow over a channel: each value received is emitted until the channel closes.
class ChannelFlowSource(val channel: ReceiveChannel<Any?>) : FlowSource {
    override suspend fun runSuspendDispatch(collector: Collector) {
        for (value in channel) {
            collector.emit(value)
        }
    }
}

package channelflows

import flows.FlowSource
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

// A flow over a channel: each value received is emitted until the channel closes.
class ChannelFlowSource(val channel: ReceiveChannel<Any?>) : FlowSource {
    override suspend fun runSuspendDispatch(collector: FlowCollector<Any?>) {
        // The loop ends when the channel closes; a close cause is rethrown here.
        for (value in channel) {
            collector.emit(value)
        }
    }
}

package flows

import kotlinx.coroutines.flow.FlowCollector

typealias Collector = FlowCollector<Any?>

package flowcore

import kotlinx.coroutines.flow.SharedFlow

typealias SharedSource = SharedFlow<Any?>

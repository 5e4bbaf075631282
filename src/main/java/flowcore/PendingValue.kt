package flowcore

import kotlinx.coroutines.Deferred

// Completed once the requested parameters are in place.
typealias PendingValue = Deferred<Unit>

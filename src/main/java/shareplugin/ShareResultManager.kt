package shareplugin

import channels.CallResult
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ready starts true, so the first share finds nothing pending.
 */
class ShareResultManager {
    // True while no share is pending.
    val ready = AtomicBoolean(true)
    var pendingResult: CallResult? = null
}

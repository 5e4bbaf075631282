/*
 * Declares a handler that answers a share method call through a CallResult.
 */
package messaging

import calls.MethodCallData
import channels.CallResult

interface MethodHandler {
    fun handleShareCall(call: MethodCallData, result: CallResult)
}

/*
 * Stores request parameters in a map; both the static apply call and clearParameters change the
 * map at once and return an already completed deferred.
 */
package camera

import android.hardware.camera2.CaptureRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

// Keeps the camera's current request parameters.
class RequestControl {
    val parameters: MutableMap<CaptureRequest.Key<*>, Any> = HashMap()

    companion object {
        @JvmStatic
        fun applyParameters(control: RequestControl, values: Map<CaptureRequest.Key<*>, Any>): Deferred<Unit> {
            // putAll overwrites keys already present, so the latest value for a key wins.
            control.parameters.putAll(values)
            // Already complete, so awaiting it returns at once; the zoom test checks isCompleted
            // right after the call.
            return CompletableDeferred(Unit)
        }
    }

    fun clearParameters(keys: List<CaptureRequest.Key<*>>, type: RequestType): Deferred<Unit> {
        // Keys that are not in the map are ignored, so clearing twice is harmless.
        keys.forEach { parameters.remove(it) }
        return CompletableDeferred(Unit)
    }
}

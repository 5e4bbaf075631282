/*
 * Declares zoom access: requests that set or clear zoom in a RequestControl, each returning a
 * deferred, plus the supported ratio bounds and the sensor's active array size.
 */
package zoom

import android.graphics.Rect
import camera.RequestControl
import kotlinx.coroutines.Deferred

interface ZoomCompat {
    fun requestZoomSettings(control: RequestControl): Deferred<Unit>

    fun requestZoomControl(ratio: Float, control: RequestControl): Deferred<Unit>

    fun getSupportedZoomMax(): Float

    fun getSupportedZoomMin(): Float

    fun getSensorActiveArraySize(): Rect
}

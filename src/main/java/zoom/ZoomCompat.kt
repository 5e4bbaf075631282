package zoom

import android.graphics.Rect
import camera.RequestControl
import flowcore.PendingValue

interface ZoomCompat {
    fun requestZoomSettings(control: RequestControl): PendingValue

    fun requestZoomControl(ratio: Float, control: RequestControl): PendingValue

    fun getSupportedZoomMax(): Float

    fun getSupportedZoomMin(): Float

    fun getSensorActiveArraySize(): Rect
}

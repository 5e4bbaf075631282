/*
 * Looks up the CameraManager system service through the context; the lookup returns null when the
 * service is unavailable.
 */
package providers

import android.content.Context
import android.hardware.camera2.CameraManager

class CameraManagerProvider(val context: Context) {
    fun get(): CameraManager? = context.getSystemService(CameraManager::class.java)
}

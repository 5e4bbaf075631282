/*
 * Reads camera characteristics by key and returns null when the key has no value.
 */
package metadata

import android.hardware.camera2.CameraCharacteristics

class MetadataReader(val characteristics: CameraCharacteristics) {
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}

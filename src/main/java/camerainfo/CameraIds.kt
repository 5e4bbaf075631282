package camerainfo

/**
 * For camera "0", describe gives "Camera:0".
 */
object CameraIds {
    // A readable label naming the camera, used in trace section names.
    @JvmStatic
    fun describe(cameraName: String): String = "Camera:$cameraName"
}

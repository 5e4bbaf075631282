/*
 * Tests PluginHandler's camera roles under Robolectric: zoom requests checked against shadowed
 * characteristics, opening a shadow camera on the camera thread, fanning session notifications out
 * to registered callbacks, and storing a cipher that biometric authentication unlocked. Each test
 * builds PluginHandler through the constructor overload for its role and checks only side effects
 * on the objects it passes in, so every expected value below is what the assertions demand.
 */
package app.plugin

import android.graphics.Rect
import android.hardware.biometrics.BiometricPrompt
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.util.Range
import camera.CameraInfoHolder
import camera.CaptureSessionWrapper
import camera.RequestControl
import metadata.MetadataReader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowTrace
import providers.CameraManagerProvider
import securestorage.ResultCallback
import securestorage.SecureStorage
import sessions.SessionCallback
import sessions.SessionCallbacks
import threading.CameraThreads
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /**
     * Builds a handler over characteristics whose active array is 40 by 30 and whose zoom range is
     * 1 to 8; a null overrides array leaves CONTROL_AVAILABLE_SETTINGS_OVERRIDES unset.
     */
    private fun zoomHandler(overrides: IntArray?): PluginHandler {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 40, 30))
        overrides?.let { shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES, it) }
        return PluginHandler(CameraInfoHolder(MetadataReader(characteristics)), Range(1f, 8f), 0, false)
    }

    @Test
    fun zoomSetsAndClearsTheRequestParameters() {
        val handler = zoomHandler(intArrayOf(0, 1))
        val control = RequestControl()
        // With overrides 0 and 1 listed, a zoom of 2 is expected to write
        // CONTROL_SETTINGS_OVERRIDE 1 next to the ratio, and the returned deferred is already
        // complete.
        assertTrue(handler.requestZoomControl(2f, control).isCompleted)
        assertEquals(mapOf(CaptureRequest.CONTROL_ZOOM_RATIO to 2f, CaptureRequest.CONTROL_SETTINGS_OVERRIDE to 1), control.parameters)
        // requestZoomSettings is expected to remove both keys again, which leaves the map empty.
        assertTrue(handler.requestZoomSettings(control).isCompleted)
        assertTrue(control.parameters.isEmpty())
        // The reported bounds are expected to equal the Range the handler was built with.
        assertEquals(Range(handler.getSupportedZoomMin(), handler.getSupportedZoomMax()), Range(1f, 8f))
        assertEquals(Rect(0, 0, 40, 30), handler.getSensorActiveArraySize())
        // 0.5 is below the minimum, 9 is above the maximum, and NaN fails every comparison, so
        // each call is expected to throw IllegalArgumentException.
        for (ratio in listOf(0.5f, 9f, Float.NaN)) {
            assertThrows(IllegalArgumentException::class.java) { handler.requestZoomControl(ratio, control) }
        }
        // The maximum of 8 itself is expected to be accepted, and with no overrides listed only
        // the ratio is written; the map is still empty after the clear and the rejected calls.
        zoomHandler(null).requestZoomControl(8f, control)
        assertEquals(mapOf(CaptureRequest.CONTROL_ZOOM_RATIO to 8f), control.parameters)
    }

    @Test
    fun openCameraDeviceOpensTheCameraOnItsThread() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow CameraManager knows only camera "0", so "9" below is an unknown id.
        shadowOf(app.getSystemService(CameraManager::class.java)!!).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val handler = PluginHandler(CameraManagerProvider(app), CameraThreads())
        // onOpened runs on the camera thread, so a blocking queue with a 5-second poll hands the
        // id back to the test thread without a race.
        val opened = LinkedBlockingQueue<String>()
        val callback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { opened += camera.id }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        }
        handler.openCameraDevice("0", callback)
        assertEquals("0", opened.poll(5, TimeUnit.SECONDS))
        // An unknown id is expected to throw on the calling thread.
        assertThrows(IllegalArgumentException::class.java) { handler.openCameraDevice("9", callback) }
        // Both calls, the failing one too, are expected to have begun and ended one trace section
        // each: none remain open and two are finished.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
        assertEquals(2, ShadowTrace.getPreviousSections().size)
    }

    @Test
    fun sessionNotificationsReachEveryCallbackInOrder() {
        val told = mutableListOf<String>()
        val wrapper = CaptureSessionWrapper()
        val callbacks = SessionCallbacks()
        for (name in listOf("a", "b")) {
            // Each callback logs only notifications about the wrapper handed to the handler, so
            // notifications about any other session object would leave the log unchanged.
            callbacks.items += object : SessionCallback {
                override fun onConfigured(session: CaptureSessionWrapper) { if (session === wrapper) told += "$name configured" }
                override fun onClosed(session: CaptureSessionWrapper) { if (session === wrapper) told += "$name closed" }
                override fun onConfigureFailed(session: CaptureSessionWrapper) { if (session === wrapper) told += "$name failed" }
            }
        }
        val handler = PluginHandler(wrapper, callbacks, 0, false)
        handler.notifyCameraConfigured("0")
        handler.notifyCameraClosed("0")
        handler.notifyCameraConfigureFailed("0")
        // Each notification is expected to reach a and then b before the next one starts,
        // following registration order.
        assertEquals(listOf("a configured", "b configured", "a closed", "b closed", "a failed", "b failed"), told)
    }

    @Test
    fun biometricUnlockSetsTheStorageCipher() {
        val calls = mutableListOf<Any?>()
        val callback = object : ResultCallback {
            override fun reportError(e: Exception) { calls += e.javaClass }
            override fun onBiometricSucceeded(result: Any?) { calls += result }
        }
        val storage = SecureStorage(RuntimeEnvironment.getApplication())
        val handler = PluginHandler(callback, storage, 0, false)
        // An uninitialized cipher is enough here, since the test only checks that this very object
        // ends up in the storage.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val type = BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC
        // The CryptoObject's cipher is expected to become storageCipher, and the callback is
        // expected to get a null success result.
        handler.onBiometricSucceeded(BiometricPrompt.AuthenticationResult(BiometricPrompt.CryptoObject(cipher), type))
        assertSame(cipher, storage.storageCipher)
        // With no CryptoObject, the handler is expected to report a NullPointerException instead,
        // so calls ends with null followed by that exception class.
        handler.onBiometricSucceeded(BiometricPrompt.AuthenticationResult(null, type))
        assertEquals(listOf(null, NullPointerException::class.java), calls)
    }
}

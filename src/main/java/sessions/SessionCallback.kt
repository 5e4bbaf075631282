/*
 * Receives a capture session wrapper when it is configured, when it closes, or when configuration
 * fails.
 */
package sessions

import camera.CaptureSessionWrapper

interface SessionCallback {
    fun onConfigured(session: CaptureSessionWrapper)

    fun onClosed(session: CaptureSessionWrapper)

    fun onConfigureFailed(session: CaptureSessionWrapper)
}

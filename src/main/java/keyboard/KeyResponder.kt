/*
 * Declares a sender of key events whose answer comes back through a KeyHandledCallback.
 */
package keyboard

import android.view.KeyEvent
import keyevents.KeyHandledCallback

interface KeyResponder {
    fun sendKeyEvent(e: KeyEvent, callback: KeyHandledCallback)
}

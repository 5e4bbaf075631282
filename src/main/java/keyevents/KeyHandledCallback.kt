/*
 * Base class for key-handled callbacks, carrying a waiting flag and optional pending text.
 */
package keyevents

abstract class KeyHandledCallback {
    var isWaiting: Boolean = false
    var pendingText: String? = null

    abstract fun onHandled(handled: Boolean)
}

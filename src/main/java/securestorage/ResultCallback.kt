/*
 * Receives either an exception to report or a biometric success result.
 */
package securestorage

interface ResultCallback {
    fun reportError(e: Exception)

    fun onBiometricSucceeded(result: Any?)
}

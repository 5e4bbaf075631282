/*
 * Passes the stored status to the FontCallback's failure method when run.
 */
package tasks

import channels.FontCallback

class FailureRunnable(val callback: FontCallback, val status: Int) : Runnable {
    override fun run() {
        callback.onTypefaceRequestFailed(status)
    }
}

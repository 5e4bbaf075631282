/*
 * Passes the stored typeface to a FontCallback when run with kind 14; any other kind does nothing.
 */
package fontcallbacks

import android.graphics.Typeface
import channels.FontCallback

class SuccessRunnable(val kind: Int, val callback: Any?, val typeface: Any?) : Runnable {
    override fun run() {
        when (kind) {
            14 -> (callback as FontCallback).onTypefaceRetrieved(typeface as Typeface?)
        }
    }
}

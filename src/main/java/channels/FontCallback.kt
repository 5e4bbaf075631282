/*
 * Receives a font request's outcome: a typeface, possibly null, or an integer reason.
 */
package channels

import android.graphics.Typeface

interface FontCallback {
    fun onTypefaceRetrieved(typeface: Typeface?)

    fun onTypefaceRequestFailed(reason: Int)
}

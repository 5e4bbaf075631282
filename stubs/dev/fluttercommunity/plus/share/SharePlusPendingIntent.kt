// Stand-in for share_plus's SharePlusPendingIntent, outside code that can't be had here: it
// holds only the chosen share target, which the plug-in clears before each share.
package dev.fluttercommunity.plus.share

object SharePlusPendingIntent {
    @JvmStatic
    var a: String = ""
}

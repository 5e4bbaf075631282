package share

import android.content.Context
import android.content.Intent

class ShareHandler(val context: Context) {
    // Opens the system share sheet for arguments["text"], with arguments["subject"] when given.
    fun share(arguments: Map<*, *>) {
        // A missing text fails the cast, which the caller answers as a failed share.
        val text = arguments["text"] as String
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        (arguments["subject"] as String?)?.let { shareIntent.putExtra(Intent.EXTRA_SUBJECT, it) }
        // A null title leaves the chooser's title to the system.
        val chooser = Intent.createChooser(shareIntent, null)
        // Needed when context is not an Activity; without it startActivity throws.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}

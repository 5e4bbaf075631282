/*
 * Keeps the shared factory's volatile instance slot, a lock object to synchronize on, and a
 * watcher class slot, all in the companion.
 */
package emojiwidget

import android.text.Editable

// The Editable.Factory shared by every AppEditText.
class EmojiEditables : Editable.Factory() {
    companion object {
        @JvmStatic
        @Volatile
        var instance: EmojiEditables? = null

        @JvmStatic
        val LOCK: Any = Any()

        @JvmStatic
        var watcherClass: Class<*>? = null
    }
}

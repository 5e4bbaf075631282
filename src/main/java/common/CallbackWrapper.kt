package common

import keyevents.KeyHandledCallback

// The reply chain of a key event; [kind] selects the role, as in PluginHandler.
class CallbackWrapper(val kind: Int, val target: Any?) {
    fun reply(message: Any?) {
        // Kinds other than 4 and 22 drop the message.
        when (kind) {
            4 -> {
                // No reply, or a reply without "handled", means the key was not handled.
                val handled = (message as? Map<*, *>)?.get("handled") as? Boolean ?: false
                (target as CallbackWrapper).reply(handled)
            }

            // Kind 4 hands a Boolean here, so the cast holds on that path.
            22 -> (target as KeyHandledCallback).onHandled(message as Boolean)
        }
    }
}

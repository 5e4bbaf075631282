/*
 * Binds one channel name to a messenger, so handler registration and every send go out under that
 * name; options is stored but not sent.
 */
package messaging

import common.CallbackWrapper

// A named channel on the host's messenger.
class EventStream(val messenger: Messenger, val name: String, val options: Int) {
    fun setHandler(handler: EventStreamHandler?) {
        messenger.setStreamHandler(name, handler)
    }

    fun send(message: Any?, reply: CallbackWrapper?) {
        messenger.send(name, message, reply)
    }
}

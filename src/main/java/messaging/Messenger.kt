package messaging

import common.CallbackWrapper

// The host's messenger.
interface Messenger {
    // Registers the handler under the channel name; null removes it.
    fun setStreamHandler(name: String, handler: EventStreamHandler?)

    // Sends the message under the name; the host hands its answer to the reply.
    fun send(name: String, message: Any?, reply: CallbackWrapper?)
}

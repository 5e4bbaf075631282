/*
 * Declares the handler a stream registers: it receives the event sink, or null, and is told of
 * cancellation.
 */
package messaging

interface EventStreamHandler {
    fun setMessageHandler(message: EventEmitter?)

    fun onCancel()
}

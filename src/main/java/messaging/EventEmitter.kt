package messaging

// The host's event sink.
interface EventEmitter {
    /**
     * TaskRunnable sends here only while the handler still holds this emitter.
     */
    fun success(event: Any?)
}

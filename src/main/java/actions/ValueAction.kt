package actions

// Runs on each value before it is passed on.
interface ValueAction {
    /**
     * A throw here stops the value before it reaches the collector.
     */
    suspend fun handle(value: Any?)
}

package channels

// The host's reply to a method call.
interface CallResult {
    fun success(result: Any?)

    /**
     * code names the error; message and details may be null.
     */
    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}

package sessions

/**
 * A list, not a set, so the same callback may appear twice.
 */
class SessionCallbacks {
    // The registered callbacks, told in this order.
    val items: MutableList<SessionCallback> = ArrayList()
}

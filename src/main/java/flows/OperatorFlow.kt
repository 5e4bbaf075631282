package flows

/**
 * RefCollector passes the last emitted value as old and the new one as new.
 */
interface OperatorFlow {
    // Whether two values count as the same.
    fun areEquivalent(old: Any?, new: Any?): Boolean
}

/*
 * Defines a second enum with the one constant INSTANCE.
 */
package emptyvalues

enum class EmptySecondaryValue {
    INSTANCE
}

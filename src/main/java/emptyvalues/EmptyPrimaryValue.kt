/*
 * Defines an enum with the one constant INSTANCE.
 */
package emptyvalues

enum class EmptyPrimaryValue {
    INSTANCE
}

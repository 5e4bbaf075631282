/*
 * Defines an enum whose single constant is INSTANCE.
 */
package emptyvalues

enum class EmptyState {
    INSTANCE
}

/*
 * Defines an enum whose only constant is INSTANCE.
 */
package contexts

enum class BaseContext {
    INSTANCE
}

/*
 * Defines an enum with the single constant DEFAULT.
 */
package layouts

enum class LayoutPolicy {
    DEFAULT
}

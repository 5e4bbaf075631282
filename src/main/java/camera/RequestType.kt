/*
 * Defines the request type enum, whose only constant is DEFAULT.
 */
package camera

enum class RequestType {
    DEFAULT
}

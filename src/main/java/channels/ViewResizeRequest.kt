/*
 * Carries one read-only view id for a resize request.
 */
package channels

class ViewResizeRequest(val viewId: Int)

/*
 * Carries the type of a platform view as a read-only string.
 */
package channels

class ViewCreationRequest(val viewType: String)

/*
 * Carries the read-only id of the view that a touch is aimed at.
 */
package channels

class ViewTouch(val viewId: Int)

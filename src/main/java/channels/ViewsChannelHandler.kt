/*
 * Declares the host's calls about platform views, which take a view id or a request object, plus a
 * setter for touch exploration and a query for surface control.
 */
package channels

import common.ResizeCallback

interface ViewsChannelHandler {
    fun onPlatformViewCreate(request: ViewCreationRequest): Long

    fun createPlatformView(request: ViewCreationRequest)

    fun onPlatformViewResize(request: ViewCreationRequest)

    /**
     * The resize is answered through the ResizeCallback rather than through a return value.
     */
    fun onPlatformViewDispatch(request: ViewResizeRequest, callback: ResizeCallback)

    fun onPlatformViewTouch(touch: ViewTouch)

    fun onPlatformViewFocus(viewId: Int)

    fun onPlatformViewSelected(id: Int)

    fun onPlatformViewScroll(viewId: Int, x: Double, y: Double)

    fun onPlatformViewOffset(viewId: Int, direction: Int)

    fun setTouchExplorationEnabled(enabled: Boolean)

    fun isSurfaceControlEnabled(): Boolean
}

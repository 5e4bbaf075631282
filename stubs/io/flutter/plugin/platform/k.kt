// Stand-in for the Flutter engine's legacy platform views controller. It keeps what the
// plug-in's calls set and answers from it; it draws nothing.
package io.flutter.plugin.platform

import app.plugin.PluginHandler

class k {
    // Its channel handler.
    lateinit var n0: PluginHandler
    val a0 = BridgeHolder()
    var j0: Boolean = false

    // The views shown through a virtual display, as the host set them up.
    val virtualDisplays: MutableSet<Int> = HashSet()

    // The views the plug-in has flushed through f and not yet released through i.
    val flushed: MutableSet<Int> = HashSet()

    fun d(viewId: Int): Boolean = viewId in virtualDisplays

    fun f(viewId: Int) {
        flushed.add(viewId)
    }

    fun i() {
        flushed.clear()
    }
}

// Stand-in for the Flutter engine's second platform views controller. It keeps what the
// plug-in's calls set and answers from it; it draws nothing.
package io.flutter.plugin.platform

import app.plugin.PluginHandler
import io.flutter.embedding.engine.FlutterJNI
import viewregistry.ViewFactoryRegistry

class j_2 {
    // A handler whose primary is this controller.
    lateinit var g0: PluginHandler
    val T = ViewFactoryRegistry()
    var W: FlutterJNI? = null
    val Y = BridgeHolder()

    // The views made through createPlatformView.
    val views: MutableList<Any> = ArrayList()

    // The views the plug-in has flushed through f and not yet released through i.
    val flushed: MutableSet<Int> = HashSet()

    fun f(viewId: Int) {
        flushed.add(viewId)
    }

    fun i() {
        flushed.clear()
    }
}

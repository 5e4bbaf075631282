// Stand-in for the Flutter engine's FlutterJNI, which can't be had here: it only answers
// whether surface control is on, from a flag the host sets. No native engine runs behind it.
package io.flutter.embedding.engine

class FlutterJNI {
    var surfaceControlEnabled: Boolean = false

    fun IsSurfaceControlEnabled(): Boolean = surfaceControlEnabled
}

// Stand-in for the Flutter engine's holder of the accessibility bridge in its platform views
// controllers.
package io.flutter.plugin.platform

import io.flutter.view.n_2

class BridgeHolder {
    var a: n_2? = null
}

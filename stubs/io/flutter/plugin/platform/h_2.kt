// Stand-in for the Flutter engine's platform views delegate interface, with the calls the
// plug-in makes.
package io.flutter.plugin.platform

import io.flutter.view.n_2

interface h_2 {
    fun d(viewId: Int): Boolean

    fun f(viewId: Int)

    fun i()

    fun b(delegate: n_2?)
}

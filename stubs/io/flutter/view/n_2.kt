// Stand-in for the Flutter engine's accessibility bridge: a type only.
package io.flutter.view

class n_2

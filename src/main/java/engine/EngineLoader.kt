/*
 * Holds two flags that start false, plus a FlutterJNI reference and an executor, both null until
 * they are assigned.
 */
package engine

import io.flutter.embedding.engine.FlutterJNI
import java.util.concurrent.ExecutorService

class EngineLoader {
    var initialized: Boolean = false
    var started: Boolean = false
    var flutterJni: FlutterJNI? = null
    var executor: ExecutorService? = null
}

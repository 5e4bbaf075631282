// Stand-in for the Flutter engine's text input plug-in: it emits the values it was given and
// keeps the text handed to it.
package io.flutter.plugin.editing

import kotlinx.coroutines.flow.FlowCollector

class a_2(val values: List<Any?>) {
    var text: String? = null

    suspend fun p(collector: FlowCollector<Any?>) {
        for (value in values) {
            collector.emit(value)
        }
    }

    fun P(text: String?) {
        this.text = text
    }
}

/*
 * Creates a MutableStateFlow that starts at the given value, which may be null.
 */
package support

import kotlinx.coroutines.flow.MutableStateFlow

object FlowFactory {
    @JvmStatic
    fun create(value: Any?): MutableStateFlow<Any?> = MutableStateFlow(value)
}

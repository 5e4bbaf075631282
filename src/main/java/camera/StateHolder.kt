/*
 * Holds a lateinit MutableStateFlow; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package camera

import kotlinx.coroutines.flow.MutableStateFlow

class StateHolder {
    lateinit var state: MutableStateFlow<Any?>
}

package jvminternal

class ValueRef {
    var element: Any? = null
}

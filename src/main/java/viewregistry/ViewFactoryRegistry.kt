package viewregistry

class ViewFactoryRegistry {
    // The registered view factories, by view type.
    val factories: MutableMap<String, Any> = HashMap()
}

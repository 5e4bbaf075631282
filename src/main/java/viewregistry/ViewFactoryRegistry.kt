package viewregistry

import channels.ViewCreationRequest

/**
 * One factory per type; registering a type again replaces it.
 */
class ViewFactoryRegistry {
    // The registered view factories, by view type; each makes a view for a creation request.
    val factories: MutableMap<String, (ViewCreationRequest) -> Any> = HashMap()
}

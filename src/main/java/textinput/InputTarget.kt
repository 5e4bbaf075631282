package textinput

import app.plugin.PluginHandler

/**
 * The view-taking PluginHandler constructor sets listener to the new handler.
 */
class InputTarget {
    // The handler that takes this target's input.
    var listener: PluginHandler? = null
}

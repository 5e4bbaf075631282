package tags

// Tells PluginHandler's constructor overloads apart.
class ConstructorTag

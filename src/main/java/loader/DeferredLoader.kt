/*
 * Declares DeferredLoader, a class with no members or state.
 */
package loader

class DeferredLoader

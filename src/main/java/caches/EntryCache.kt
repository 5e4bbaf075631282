/*
 * Declares EntryCache, a class with no members or state.
 */
package caches

class EntryCache

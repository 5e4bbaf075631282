/*
 * Declares SettingsStore, a class with no members or state.
 */
package store

class SettingsStore

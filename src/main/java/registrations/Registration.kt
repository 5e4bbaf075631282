/*
 * Declares Registration, a class with no members or state.
 */
package registrations

class Registration

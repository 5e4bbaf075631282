/*
 * Declares EmojiSource, a class with no members or state.
 */
package common

class EmojiSource

/*
 * Keeps one pending accent: a dead-key code point returns its plain char and becomes, or combines
 * into, the accent, and the next plain code point consumes that accent.
 */
package keymap

import android.view.KeyCharacterMap

// Joins a dead key's accent with the next plain code point.
class CodePointCombiner {
    private var accent = 0

    fun combine(codePoint: Int): Char? {
        if (codePoint and KeyCharacterMap.COMBINING_ACCENT != 0) {
            val plain = codePoint and KeyCharacterMap.COMBINING_ACCENT_MASK
            accent = if (accent != 0) KeyCharacterMap.getDeadChar(accent, plain) else plain
            return plain.toChar()
        }
        if (accent != 0) {
            val combined = KeyCharacterMap.getDeadChar(accent, codePoint)
            accent = 0
            // getDeadChar gives 0 when no combination exists, so the plain code point is returned.
            if (combined > 0) {
                return combined.toChar()
            }
        }
        return codePoint.toChar()
    }
}

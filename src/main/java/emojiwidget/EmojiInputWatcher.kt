/*
 * Puts spans on supplementary OTHER_SYMBOL code points inside the range reported by the latest
 * onTextChanged, and skips any that already have one.
 */
package emojiwidget

import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import emoji.EmojiGlyphSpan
import widgets.AppEditText

// Covers every emoji in the changed range with an EmojiGlyphSpan.
class EmojiInputWatcher(editText: AppEditText) : TextWatcher {
    private var changeStart = 0
    private var changeEnd = 0

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        changeStart = start
        // count is the length of the inserted text, so a pure deletion gives an empty range and
        // afterTextChanged adds nothing.
        changeEnd = start + count
    }

    override fun afterTextChanged(s: Editable) {
        var i = changeStart
        while (i < changeEnd) {
            // Walking by code point keeps a surrogate pair together. Example: appending an emoji
            // after "ab" gives start 2 and count 2, so i=2, next=4, and one span covers 2..4
            // unless one is already there.
            val codePoint = Character.codePointAt(s, i)
            val next = i + Character.charCount(codePoint)
            if (Character.isSupplementaryCodePoint(codePoint) &&
                Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt() &&
                s.getSpans(i, next, EmojiGlyphSpan::class.java).isEmpty()
            ) {
                s.setSpan(EmojiGlyphSpan(), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            i = next
        }
    }
}

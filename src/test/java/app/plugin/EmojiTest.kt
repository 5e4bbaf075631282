/*
 * Tests emoji editing: deleteSpanOnKey removing a whole EmojiGlyphSpan from spanned text,
 * hasGlyphForRange asking a Paint at most once per entry and recording the answer in glyphState,
 * and AppEditText putting spans on typed emoji while sharing one EmojiEditables factory.
 */
package app.plugin

import android.graphics.Paint
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.KeyEvent
import common.EmojiSource
import emoji.EmojiGlyphSpan
import emoji.GlyphEntry
import emoji.GlyphMetadata
import emoji.PaintGlyphTester
import emojiwidget.EmojiEditables
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.nio.ByteOrder
import tags.ConstructorTag
import widgets.AppEditText

@RunWith(RobolectricTestRunner::class)
class EmojiTest {
    /**
     * A plain DEL press with no meta state.
     */
    private val delete = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)

    // Deletes on "abc", an emoji spanned over 3..5, and "d"; returns the text left.
    private fun left(selStart: Int, selEnd: Int, strict: Boolean, event: KeyEvent = delete): String {
        // The emoji is two UTF-16 chars, so the text is 6 long and indices 3..5 cover exactly the
        // span.
        val text = SpannableStringBuilder("abc\uD83D\uDE00d")
        text.setSpan(EmojiGlyphSpan(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        Selection.setSelection(text, selStart, selEnd)
        val deleted = PluginHandler.deleteSpanOnKey(text, event, strict)
        // deleteSpanOnKey must return true exactly when the 2-char emoji was removed, that is,
        // when the text shrank from 6 to 4.
        assertEquals(text.length == 4, deleted)
        return text.toString()
    }

    @Test
    fun deleteSpanOnKeyRemovesTheWholeEmojiAtTheCaret() {
        val whole = "abc\uD83D\uDE00d"
        // With the caret at 5, just after the emoji, only the non-strict call removes it.
        assertEquals("abcd", left(5, 5, false))
        assertEquals(whole, left(5, 5, true))
        // With the caret at 3, just before the emoji, only the strict call removes it.
        assertEquals("abcd", left(3, 3, true))
        assertEquals(whole, left(3, 3, false))
        // With the caret at 4, inside the pair, both modes remove the whole emoji.
        assertEquals("abcd", left(4, 4, true))
        assertEquals("abcd", left(4, 4, false))
        // A non-empty selection over 3..5 is expected to leave the text alone.
        assertEquals(whole, left(3, 5, false))
        // Holding Shift is expected to leave the text alone even with the caret at 5.
        assertEquals(whole, left(5, 5, false, KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, KeyEvent.META_SHIFT_ON)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hasGlyphForRangeAsksThePaintOnce() {
        val asked = mutableListOf<String>()
        val paint = object : Paint() {
            // Logs each string the tester passes to the paint while keeping the paint's real
            // answer.
            override fun hasGlyph(string: String) = super.hasGlyph(string).also { asked += string }
        }
        val handler = PluginHandler(EmojiSource(), ConstructorTag(), PaintGlyphTester(paint))
        // A flatbuffer table at 4 whose vtable at 0 holds no field.
        val buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort(0, 4).putShort(2, 8).putInt(4, 4)
        // letter starts with glyphState 0, meaning untested.
        val letter = GlyphEntry(GlyphMetadata(buffer, 4))
        // Range 1..2 of "xby" is the single char b; the paint is expected to find a glyph, so the
        // state becomes 2.
        assertTrue(handler.hasGlyphForRange("xby", 1, 2, letter))
        assertEquals(2, letter.glyphState)
        // Asking about the same entry again, with an empty range, is answered without the paint,
        // as the final asked list shows.
        assertTrue(handler.hasGlyphForRange("xyz", 0, 0, letter))
        val unassigned = GlyphEntry(GlyphMetadata(buffer, 4))
        // For this char the paint is expected to report no glyph, which gives false and state 1.
        assertFalse(handler.hasGlyphForRange("x\uFFFF", 1, 2, unassigned))
        assertEquals(1, unassigned.glyphState)
        // Exactly two paint calls are expected, one per entry, each passing just the text of its
        // range.
        assertEquals(listOf("b", "\uFFFF"), asked)
    }

    @Test
    fun appEditTextSpansTypedEmojiAndSharesOneFactory() {
        val first = AppEditText(RuntimeEnvironment.getApplication())
        val second = AppEditText(RuntimeEnvironment.getApplication())
        // Building a handler over each AppEditText is expected to make typed emoji get spans and
        // to install the shared factory; the handlers themselves are not kept.
        PluginHandler(first)
        PluginHandler(second)
        first.append("ab")
        // Appending after "ab" puts the emoji at 2..4, where exactly one EmojiGlyphSpan is
        // expected.
        first.append("\uD83D\uDE00")
        val span = first.text.getSpans(0, 4, EmojiGlyphSpan::class.java).single()
        assertEquals(2, first.text.getSpanStart(span))
        assertEquals(4, first.text.getSpanEnd(span))
        // With the caret at 4, right after the emoji, a non-strict delete removes both chars.
        first.setSelection(4)
        assertTrue(PluginHandler.deleteSpanOnKey(first.text, delete, false))
        assertEquals("ab", first.text.toString())
        // mEditableFactory is TextView's private factory field, read here by reflection; both
        // views are expected to hold the same EmojiEditables.
        val factory = ReflectionHelpers.getField<Any>(first, "mEditableFactory")
        assertTrue(factory is EmojiEditables)
        assertSame(factory, ReflectionHelpers.getField<Any>(second, "mEditableFactory"))
    }
}

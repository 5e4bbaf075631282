/*
 * Tests glyphs with a Paint and keeps a per-thread StringBuilder slot, which stays null until it
 * is set.
 */
package emoji

import android.graphics.Paint

class PaintGlyphTester(val paint: Paint) : GlyphTester {
    companion object {
        @JvmStatic
        val builderCache: ThreadLocal<StringBuilder> = ThreadLocal()
    }
}

package emoji

/**
 * glyphState caches one paint check; hasGlyphForRange sets it to 1 or 2.
 */
class GlyphEntry(private val metadata: GlyphMetadata) {
    // 0 untested, 1 no glyph, 2 glyph.
    var glyphState: Int = 0

    fun metadata(): GlyphMetadata = metadata
}

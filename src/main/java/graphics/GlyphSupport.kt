package graphics

object GlyphSupport {
    @JvmStatic
    var state: Int = 0
}

package emoji

// Marks one emoji in an Editable, so that it is deleted whole.
class EmojiGlyphSpan

package emoji

import java.nio.ByteBuffer

// An entry's metadata record: a flatbuffer table at [position] in [buffer].
class GlyphMetadata(val buffer: ByteBuffer, val position: Int) {
    // The field's offset from the table's vtable, or 0 when the vtable is too short to hold it.
    fun fieldOffset(vtableOffset: Int): Int {
        // The table starts with a signed offset back to its vtable; a table at 4 holding 4 has its
        // vtable at 0.
        val vtable = position - buffer.getInt(position)
        // Reads use the buffer's byte order; flatbuffers are little-endian, so the buffer must be
        // set to match.
        return if (vtableOffset < buffer.getShort(vtable)) buffer.getShort(vtable + vtableOffset).toInt() else 0
    }
}

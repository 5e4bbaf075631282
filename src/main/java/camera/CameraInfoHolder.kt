/*
 * Holds a MetadataReader that is set once, when the holder is constructed.
 */
package camera

import metadata.MetadataReader

class CameraInfoHolder(val metadata: MetadataReader)

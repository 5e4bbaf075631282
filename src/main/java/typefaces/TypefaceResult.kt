package typefaces

import android.graphics.Typeface

// Status 0 is success.
class TypefaceResult(val typeface: Typeface?, val status: Int)

package views

import android.view.View

object InputSupport {
    // Readies the view for API 33's stylus handwriting.
    @JvmStatic
    fun configure(view: View) {
        // setAutoHandwritingEnabled exists from API 33; older devices lack the method.
        view.setAutoHandwritingEnabled(true)
    }
}

/*
 * Declares a plain EditText subclass with no members of its own.
 */
package widgets

import android.content.Context
import android.widget.EditText

class AppEditText(context: Context) : EditText(context)

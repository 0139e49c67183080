/*
 * View and unit helpers: e-mail checking, setting a checked state without notifying, and
 * converting dip to pixels.
 */
package br.com.lannevio.util.extension

import android.content.Context
import android.util.Patterns
import android.util.TypedValue
import android.widget.CompoundButton
import android.widget.EditText

fun EditText.isValidEmail(): Boolean =
    Patterns.EMAIL_ADDRESS.matcher(text).matches()

fun CompoundButton.setCustomChecked(value: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
    // Detaching first keeps the isChecked change from firing any listener; the given one is
    // attached only afterwards.
    setOnCheckedChangeListener(null)
    isChecked = value
    setOnCheckedChangeListener(listener)
}

/**
 * Converte o valor DIP para pixel de acordo com o [android.util.DisplayMetrics] (de Resources)
 */
fun Context.toPixelFromDip(value: Float): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        this.resources.displayMetrics
    )

/**
 * toInt truncates, so 3 dip at density 1.5 gives 4.5, which becomes 4.
 */
fun Int.toPixelFromDip(context: Context) = context.toPixelFromDip(this.toFloat()).toInt()

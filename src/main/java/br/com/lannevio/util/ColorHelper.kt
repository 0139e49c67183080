/*
 * Tints drawable resources and scales a color's brightness, with no state kept between calls.
 */
package br.com.lannevio.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

class ColorHelper {
    companion object {
        fun tintDrawable(context: Context?, drawableId: Int, color: Int): Drawable? {
            if (context != null && context.resources != null) {
                val resources = context.resources
                var drawable = ResourcesCompat.getDrawable(resources, drawableId, context.theme)
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                drawable = DrawableCompat.wrap(drawable?.mutate() as Drawable)
                DrawableCompat.setTint(drawable, color)
                return drawable
            }
            return null
        }

        fun tintDrawable(context: Context?, drawableId: Int, color: String): Drawable? {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            return tintDrawable(context, drawableId, Color.parseColor(color))
        }

        fun manipulateColor(color: Int, factor: Float): Int {
            val a = Color.alpha(color)
            // Each RGB channel is multiplied and capped at 255, while alpha is kept. For red 200,
            // factor 1.5 gives 255 and factor 0.5 gives 100.
            val r = Math.round(Color.red(color) * factor)
            val g = Math.round(Color.green(color) * factor)
            val b = Math.round(Color.blue(color) * factor)
            return Color.argb(a,
                    Math.min(r, 255),
                    Math.min(g, 255),
                    Math.min(b, 255))
        }
    }

}

/*
 * Gives a random colour from a fixed list of seventeen Material shades.
 */
package app.obbefen.cal.lib

import android.graphics.Color
import kotlin.random.Random

/** Material Design 500 shades; paletteColor() picks one at random (a fresh tint per call). */
object MaterialColorPalette {
    /**
     * Parsed once, when the object is first used, so each call only indexes the array.
     */
    private val colors = intArrayOf(
        Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"),
        Color.parseColor("#673AB7"), Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"),
        Color.parseColor("#03A9F4"), Color.parseColor("#00BCD4"), Color.parseColor("#009688"),
        Color.parseColor("#4CAF50"), Color.parseColor("#8BC34A"), Color.parseColor("#CDDC39"),
        Color.parseColor("#FFC107"), Color.parseColor("#FF9800"), Color.parseColor("#FF5722"),
        Color.parseColor("#795548"), Color.parseColor("#607D8B"),
    )

    /**
     * nextInt(size) yields 0 to 16, so every shade is reachable, and two calls in a row can return
     * the same one.
     */
    @JvmStatic
    fun paletteColor(): Int = colors[Random.nextInt(colors.size)]
}

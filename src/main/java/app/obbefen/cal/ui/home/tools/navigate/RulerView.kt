/*
 * Redraws every tick on each onDraw, from the top edge down to the view's height. It uses a real
 * millimetre converted to pixels through the display metrics.
 */
package app.obbefen.cal.ui.home.tools.navigate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * A ruler along the left edge: a tick each millimetre, longer at each half and whole centimetre,
 * and the centimetre number beside the whole ones.
 */
class RulerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = 2f
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.WHITE)
        // The millimetre conversion relies on the density the display reports, so the tick spacing
        // is only as exact as that figure.
        val millimetre = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, resources.displayMetrics)
        var mm = 0
        // Ticks continue while their y fits, so the last one may sit exactly on the bottom edge.
        while (mm * millimetre <= height) {
            val y = mm * millimetre
            val length = when {
                // Example: mm 20 gets a 6 mm tick and label 2, mm 15 gets a 4 mm tick, and mm 13
                // gets a 2 mm tick.
                mm % 10 == 0 -> 6 * millimetre
                mm % 5 == 0 -> 4 * millimetre
                else -> 2 * millimetre
            }
            canvas.drawLine(0f, y, length, y, paint)
            // The 0 label is skipped. Text starts 7 mm in, just past the longest tick, and
            // dropping it by a third of the text size centres it roughly on the tick.
            if (mm % 10 == 0 && mm > 0) {
                canvas.drawText((mm / 10).toString(), 7 * millimetre, y + paint.textSize / 3, paint)
            }
            mm++
        }
    }
}

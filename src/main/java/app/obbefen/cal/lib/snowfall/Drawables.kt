/*
 * Turns a drawable into a bitmap: a BitmapDrawable returns its own bitmap, a VectorDrawable is
 * drawn at its intrinsic size onto a new ARGB_8888 bitmap, and any other type throws
 * IllegalArgumentException.
 */
package app.obbefen.cal.lib.snowfall

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable

fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable) {
        return bitmap
    } else if (this is VectorDrawable) {
        val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        return bitmap
    } else {
        throw IllegalArgumentException("Unsupported drawable type")
    }
}

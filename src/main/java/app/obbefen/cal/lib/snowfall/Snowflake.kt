package app.obbefen.cal.lib.snowfall

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.math.cos
import kotlin.math.sin

/**
 * Represents a single instance of a snowflake.
 * @param randomizer [Randomizer] instance to use for randomization.
 * @param params All required parameters.
 */
internal class Snowflake(
    private val randomizer: Randomizer,
    val params: Params,
) {
    /*
    All parameters needed for the snowflakes to be created.
     */
    data class Params(
        val width: Int,
        val height: Int,
        val bitmap: Bitmap?,
        val minAlpha: Int,
        val maxAlpha: Int,
        val maxAngle: Int,
        val minSize: Int,
        val maxSize: Int,
        val minSpeed: Int,
        val maxSpeed: Int,
        val randomStart: Boolean,
        val spawnFromTop: Boolean
    )

    var velocityX = 0.0
    var velocityY = 0.0

    var size = 0

    private var bitmap: Bitmap? = null

    var posX = 0.0
    var posY = 0.0
    var enabled = false
    var alpha = 255

    var fresh = true

    private var paint: Paint? = null

    init {
        reset(null)
    }

    fun draw(canvas: Canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap!!, posX.toFloat(), posY.toFloat(), getPaint())
        } else {
            canvas.drawCircle(posX.toFloat(), posY.toFloat(), size.toFloat(), getPaint())
        }
    }

    fun getPaint(): Paint {
        if (paint == null) {
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint!!.color = Color.WHITE
            paint!!.style = Paint.Style.FILL
        }
        return paint!!
    }

    fun isInBounds(): Boolean {
        // A flake that was just reset counts as in bounds wherever it sits, so flakes placed above
        // the top edge are not recycled at once.
        return !(!fresh && (posY <= 0 || posY >= params.height))
    }

    fun reset(y: Double?) {
        fresh = true

        val newSize = randomizer.nextIntInRange(params.minSize, params.maxSize, true)
        size = newSize

        params.bitmap?.let { bitmap = Bitmap.createScaledBitmap(it, newSize, newSize, false) }

        // Calculate relative size (0 to 1) of the current size
        // This is so we can scale the speed according to the size,
        // that way smaller snowflakes move slower than bigger ones
        val deltaSize = params.maxSize - params.minSize
        // A size of 0 means minSize, 1 means maxSize. With minSize 2, maxSize 10 and size 6 this
        // gives 0.5. If minSize equals maxSize the divisor is zero and the float result is NaN.
        val relativeSize = (size - params.minSize).toFloat() / deltaSize

        // Scale the speed to the range we need
        val deltaSpeed = params.maxSpeed - params.minSpeed
        // With relativeSize 0.5, minSpeed 2 and maxSpeed 8 the speed is 5.
        val speed = relativeSize * deltaSpeed + params.minSpeed

        // Make the flakes fall downwards with a little side motion
        val positiveSpeed = speed.toDouble()
        val rnd = this.randomizer.random
        // The angle is picked in the range -(maxAngle+1) to +(maxAngle+1) degrees, so the sideways
        // drift goes either way with equal odds.
        val rad = Math.toRadians(rnd.nextDouble() * (params.maxAngle + 1) * (if (rnd.nextBoolean()) 1 else -1))
        velocityX = sin(rad) * positiveSpeed
        // Cosine of a small angle stays near 1, so most of the speed goes into falling downwards.
        velocityY = cos(rad) * positiveSpeed

        alpha = randomizer.nextIntInRange(params.minAlpha, params.maxAlpha, false)
        // The alpha is set on the shared Paint, which is used for both bitmap and circle drawing.
        getPaint().alpha = alpha

        // Spawn the flake on a random coordinate across the width of the view
        posX = rnd.nextDouble() * (params.width + 1)

        // New flakes that fall down from the top will have a random Y
        // According to the height of the view
        if (y != null) {
            // A given y lets the caller place a recycled flake at a set height instead of a random
            // one.
            posY = y
        } else {
            posY = rnd.nextDouble() * (params.height + 1)
            if (!params.spawnFromTop) {
                // Moving the flake up by the view height plus its size puts it fully above the top
                // edge, so it falls in from outside the view.
                posY = posY - params.height - size
            }
        }
    }
}

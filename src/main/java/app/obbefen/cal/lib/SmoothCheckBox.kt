/*
 * Draws a round check box in three layers: a floor circle in drawnFloorColor scaled by floorScale,
 * a centre circle in centerColor scaled by scaleValue, and a tick grown along two segments up to
 * drawnDistance. updateChecked puts these fields at their end state at once. setChecked with
 * animation instead starts value animators, whose update listeners receive this view and a type
 * number, and posts delayed redraw tasks that reveal the tick. onSizeChanged must run before the
 * tick can show, since it computes the points and segment lengths that drawTickPath and
 * updateChecked use.
 */
package app.obbefen.cal.lib

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import listeners3.CheckBoxAnimatorListener
import listeners3.CheckBoxRedrawTask
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Round check box: a coloured floor circle, a white centre that shrinks away when checked, and a
 * tick drawn stroke by stroke. The animators and the delayed redraw are listeners3
 * CheckBoxAnimatorListener (types 0-3) and CheckBoxRedrawTask (types 0-1).
 */
open class SmoothCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    companion object {
        /**
         * Base time in milliseconds: the centre shrink takes two thirds of it, while the floor
         * pulse and the uncheck animation take all of it.
         */
        private const val ANIM_DURATION = 300L

        /** Mixes two ARGB colours; fraction 0 gives [from], 1 gives [to]. */
        @JvmStatic
        fun blendColor(from: Int, to: Int, fraction: Float): Int {
            // Each channel is a straight mix truncated by toInt, so fraction 0.5 between 0 and 255
            // gives 127.
            val a = (Color.alpha(from) * (1 - fraction) + Color.alpha(to) * fraction).toInt()
            val r = (Color.red(from) * (1 - fraction) + Color.red(to) * fraction).toInt()
            val g = (Color.green(from) * (1 - fraction) + Color.green(to) * fraction).toInt()
            val b = (Color.blue(from) * (1 - fraction) + Color.blue(to) * fraction).toInt()
            return Color.argb(a, r, g, b)
        }
    }

    /** Colour of the centre circle, and the floor colour the check animation starts from. */
    var centerColor: Int = Color.WHITE
    /** Floor colour of a checked box. */
    var checkedColor: Int = Color.parseColor("#FB4846")
    /** Floor colour of an unchecked box (the ring around the white centre). */
    var uncheckedFloorColor: Int = Color.parseColor("#DFDFDF")
    /**
     * The floor colour onDraw actually paints; updateChecked sets it to checkedColor or
     * uncheckedFloorColor.
     */
    var drawnFloorColor: Int = uncheckedFloorColor

    /** Size of the white centre: 1 full (unchecked), 0 gone (checked). */
    var scaleValue = 1.0f
    var floorScale = 1.0f
    var drawTick = false
    /**
     * Length of tick already drawn, from 0 up to the sum of both segment lengths; drawTickPath
     * advances it.
     */
    var drawnDistance = 0.0f

    var checked = false
        /**
         * Only updateChecked and setChecked write the state, and both also set the drawing fields.
         */
        private set

    val checkedState: Boolean
        get() = checked

    var tickDrawing: Boolean
        get() = drawTick
        set(value) {
            drawTick = value
        }

    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val floorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val tickPath = Path()
    private val tickPoints = arrayOf(Point(), Point(), Point())
    private val centerPoint = Point()
    private var leftLineDistance = 0f
    private var rightLineDistance = 0f
    private var boxWidth = 0
    private var strokeWidth = 0f

    fun isChecked(): Boolean = checked

    fun toggle() {
        updateChecked(!checked)
    }

    /** Sets the state at once, without animation. */
    fun updateChecked(value: Boolean) {
        checked = value
        drawTick = true
        floorScale = 1.0f
        scaleValue = if (checked) 0f else 1.0f
        drawnFloorColor = if (checked) checkedColor else uncheckedFloorColor
        // The full length is known only after onSizeChanged, since both distances are 0 before it;
        // onSizeChanged restores the full length if the box is checked and its tick is on.
        drawnDistance = if (checked) leftLineDistance + rightLineDistance else 0f
        invalidate()
    }

    fun setChecked(value: Boolean, animate: Boolean) {
        if (animate) {
            // The tick is hidden and rewound to 0 so that it can grow again from its start.
            drawTick = false
            checked = value
            drawnDistance = 0f
            if (checked) startCheckedAnimation() else startUncheckedAnimation()
        } else {
            updateChecked(value)
        }
    }

    fun startCheckedAnimation() {
        val animator = ValueAnimator.ofFloat(1.0f, 0f)
        // 300 / 3 * 2 is 200 ms in integer arithmetic.
        animator.duration = ANIM_DURATION / 3 * 2
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(CheckBoxAnimatorListener(this, 0))
        animator.start()

        val floorAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f)
        floorAnimator.duration = ANIM_DURATION
        floorAnimator.interpolator = LinearInterpolator()
        floorAnimator.addUpdateListener(CheckBoxAnimatorListener(this, 1))
        floorAnimator.start()

        // The tick starts once the centre has shrunk away.
        postDelayed(CheckBoxRedrawTask(this, 1), ANIM_DURATION)
    }

    /**
     * No tick task is posted here, because onDraw draws the tick only while checked.
     */
    fun startUncheckedAnimation() {
        val animator = ValueAnimator.ofFloat(0f, 1.0f)
        animator.duration = ANIM_DURATION
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(CheckBoxAnimatorListener(this, 2))
        animator.start()

        val floorAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f)
        floorAnimator.duration = ANIM_DURATION
        floorAnimator.interpolator = LinearInterpolator()
        floorAnimator.addUpdateListener(CheckBoxAnimatorListener(this, 3))
        floorAnimator.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 25 dp, for example 50 px at density 2; resolveSize lets an exact or smaller
        // parent spec override it.
        val size = (25 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        boxWidth = w
        strokeWidth = max(w / 10f, 3f)
        centerPoint.set(w / 2, h / 2)
        // Both coordinates of the tick points are fractions of the width. At w = 30 the points are
        // (7,14), (13,20) and (22,10), the segment lengths are about 8.49 and 13.45, and the
        // stroke is max(3, 3) = 3.
        tickPoints[0].set(w * 7 / 30, w * 14 / 30)
        tickPoints[1].set(w * 13 / 30, w * 20 / 30)
        tickPoints[2].set(w * 22 / 30, w * 10 / 30)
        leftLineDistance = distance(tickPoints[0], tickPoints[1])
        rightLineDistance = distance(tickPoints[1], tickPoints[2])
        tickPaint.strokeWidth = strokeWidth
        // Keeps a finished tick whole when a checked box is resized.
        if (checked && drawTick) drawnDistance = leftLineDistance + rightLineDistance
    }

    override fun onDraw(canvas: Canvas) {
        floorPaint.color = drawnFloorColor
        canvas.drawCircle(centerPoint.x.toFloat(), centerPoint.y.toFloat(), centerPoint.x * floorScale, floorPaint)
        centerPaint.color = centerColor
        // The centre radius is smaller than the floor's by strokeWidth, so at scaleValue 1 a ring
        // of floor colour shows, and at 0 the whole floor shows.
        canvas.drawCircle(centerPoint.x.toFloat(), centerPoint.y.toFloat(), (centerPoint.x - strokeWidth) * scaleValue, centerPaint)
        if (drawTick && checked) drawTickPath(canvas)
    }

    /** Draws the tick up to drawnDistance and, while it is not whole, grows it on the next frame. */
    private fun drawTickPath(canvas: Canvas) {
        val (p0, p1, p2) = tickPoints
        val total = leftLineDistance + rightLineDistance
        // Each frame adds max(w / 20, 3) px. At w = 30 that is 3 px, so the left segment of 8.49
        // takes three frames (3, 6, 8.49) and the right segment five more, up to 21.94.
        val step = max(boxWidth / 20f, 3f)
        tickPath.reset()
        if (drawnDistance < leftLineDistance) {
            drawnDistance = minOf(drawnDistance + step, leftLineDistance)
            val f = drawnDistance / leftLineDistance
            tickPath.moveTo(p0.x.toFloat(), p0.y.toFloat())
            tickPath.lineTo(p0.x + (p1.x - p0.x) * f, p0.y + (p1.y - p0.y) * f)
        } else {
            tickPath.moveTo(p0.x.toFloat(), p0.y.toFloat())
            tickPath.lineTo(p1.x.toFloat(), p1.y.toFloat())
            if (drawnDistance < total) {
                drawnDistance = minOf(drawnDistance + step, total)
                // Fraction along the right segment only, after subtracting the finished left
                // length.
                val f = (drawnDistance - leftLineDistance) / rightLineDistance
                tickPath.lineTo(p1.x + (p2.x - p1.x) * f, p1.y + (p2.y - p1.y) * f)
            } else {
                tickPath.lineTo(p2.x.toFloat(), p2.y.toFloat())
            }
        }
        canvas.drawPath(tickPath, tickPaint)
        // Posts redraw task type 0 after 10 ms while the tick is unfinished; once drawnDistance
        // reaches the total, nothing more is posted.
        if (drawnDistance < total) postDelayed(CheckBoxRedrawTask(this, 0), 10)
    }

    /**
     * Euclidean distance between two points, used for the two segment lengths.
     */
    private fun distance(a: Point, b: Point): Float {
        val dx = (b.x - a.x).toFloat()
        val dy = (b.y - a.y).toFloat()
        return sqrt(dx * dx + dy * dy)
    }
}

/*
 * Pushes each animation frame's value into a SmoothCheckBox and requests a redraw. The type picks
 * the field: types 0 and 2 drive scaleValue and recompute the drawn floor color by blending, while
 * type 1 and any other value drive floorScale.
 */
package listeners3

import android.animation.ValueAnimator
import app.obbefen.cal.lib.SmoothCheckBox

class CheckBoxAnimatorListener(val checkBox: SmoothCheckBox, val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(type)
        {
            0 ->
            {
                checkBox.scaleValue = animation.animatedValue as Float
                // The blend weight here is 1 - scaleValue, so a scale of 0.25 passes 0.75, whereas
                // type 2 passes scaleValue itself with the colors in a different order.
                checkBox.drawnFloorColor = SmoothCheckBox.blendColor(checkBox.centerColor, checkBox.checkedColor, 1 - checkBox.scaleValue)
                checkBox.postInvalidate()
            }
            1 ->
            {
                checkBox.floorScale = animation.animatedValue as Float
                checkBox.postInvalidate()
            }
            2 ->
            {
                checkBox.scaleValue = animation.animatedValue as Float
                checkBox.drawnFloorColor =
                    SmoothCheckBox.blendColor(checkBox.checkedColor, checkBox.uncheckedFloorColor, checkBox.scaleValue)
                checkBox.postInvalidate()
            }
            else ->
            {
                checkBox.floorScale = animation.animatedValue as Float
                checkBox.postInvalidate()
            }
        }

    }
}

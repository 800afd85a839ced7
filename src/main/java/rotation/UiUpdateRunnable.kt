package rotation

import android.view.animation.Animation
import android.view.animation.RotateAnimation

import androidx.appcompat.app.AppCompatActivity

import app.obbefen.cal.ui.azan.QiblaActivity
import app.obbefen.cal.ui.home.tools.navigate.CompassActivity

/** Performs a rotation of the needle when called.  */
class UiUpdateRunnable
/**
 * Constructor
 *
 * @param activity the activity whose views are rotated
 * @param angle the new angle at which the needle/compass will be
 * @param kind which activity was called: 0 for the compass, otherwise the qibla screen
 */ (
    @JvmField val activity: AppCompatActivity,
    @JvmField val angle: Float,
    @JvmField val kind: Int
) : Runnable {

    // Angles are negated so the view turns against the heading. For example, moving from 30 to 90
    // degrees rotates the view from -30 to -90 degrees about its centre.
    override fun run() {
        when (kind) {
            0 -> {
                val anim: RotateAnimation = RotateAnimation(
                    -(activity as CompassActivity).currentAngle, -angle,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                // The target is stored before animating so the next call starts from where this
                // one ends, not from an older angle.
                activity.currentAngle = angle

                anim.duration = 500L
                anim.repeatCount = 0
                // Keeps the final rotation after the 500 ms animation; without it the view snaps
                // back to its start angle.
                anim.fillAfter = true

                activity.compassView!!.startAnimation(anim)
            }

            else -> {
                val anim: RotateAnimation = RotateAnimation(
                    -(activity as QiblaActivity).bearing, -angle,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f
                )
                activity.bearing = angle

                anim.duration = 500L
                anim.repeatCount = 0
                anim.fillAfter = true

                // The same animation drives both views, so needle and dial turn together by the
                // same amount.
                activity.needleView!!.startAnimation(anim)
                activity.compassView!!.startAnimation(anim)
            }
        }
    }
}

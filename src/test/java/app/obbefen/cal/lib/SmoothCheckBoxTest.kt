/*
 * Checks the animated check box. An animated check leaves it checked, with the tick drawn, the
 * checked floor colour and scale 0, once the main looper has run for a second. A plain toggle()
 * then unchecks it at once, with the unchecked floor colour and scale 1.
 */
package app.obbefen.cal.lib

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SmoothCheckBoxTest {

    @Test
    fun animatedCheckEndsCheckedWithTickAndToggleUnchecks() {
        // Fragment_azan's name for the box
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val box = SmoothCheckBoxz(activity)
        activity.setContentView(box)
        box.setChecked(true, true)
        // One second of main-looper time lets the check animation run to its end before its final
        // state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(box.isChecked())
        assertTrue(box.drawTick)
        assertEquals(box.checkedColor, box.drawnFloorColor)
        assertEquals(0f, box.scaleValue, 0.001f)

        // the to-do list flips the box without animation
        box.toggle()
        assertFalse(box.checkedState)
        assertEquals(box.uncheckedFloorColor, box.drawnFloorColor)
        assertEquals(1f, box.scaleValue, 0.001f)
    }
}

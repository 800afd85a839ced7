package app.obbefen.cal.ui.home.tools

// Waits here until listeners2/ShareListener (and, for the per-date buttons, app/ui/dialog/ClickHandler)
// compile: then DateConverterFragment.showResult wires its share buttons and this test moves to
// src/test/java.

import android.content.Intent
import android.os.Looper

import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterActivity
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterFragment

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConverterShareTest {

    @Test
    fun converterSharesTheThreeDates() {
        val activity = Robolectric.buildActivity(DateConverterActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.findFragmentByTag("f0") as DateConverterFragment
        val b = page.binding!!
        b.yearPicker.value = 1403
        b.monthPicker.value = 0
        b.dayPicker.value = 1
        activity.binding.convertButton.performClick()

        b.shareButton.performClick()
        val text = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)!!
        // 1 Farvardin 1403 was a Wednesday (index 4 from Saturday)
        val expected = SimpleCalendarString.weekDayName(4, activity) + ", " + b.persianText.text.toString() + "\n" +
            b.civilText.text + "\n" + b.islamicText.text
        assertEquals(SimpleCalendarString.formatText(expected), text)

        b.shareIslamicButton.performClick()
        assertEquals(b.islamicText.text.toString(),
            shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}

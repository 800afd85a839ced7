/*
 * Creates each home-screen widget through Robolectric's AppWidgetManager shadow, which runs the
 * provider and inflates its layout. It then reads TextViews to check that the clock, calendar and
 * event widgets all show today's date.
 */
package app.obbefen.cal.service.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.view.View
import android.widget.TextView
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceWidgetsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Read once when the test class is built; month is a getter, resolved against the context at
     * each use.
     */
    private val today = SimpleCalendar.today()
    private val month get() = SimpleCalendarString.monthName(today.month, context)

    private fun widget(provider: Class<out AppWidgetProvider>, layout: Int): View {
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        return manager.getViewFor(manager.createWidget(provider, layout))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun registeredWidgetsShowToday() {
        val clock = widget(WidgetClock::class.java, R.layout.widget_clock)
        assertTrue(clock.text(R.id.text_cal_1).contains(month))

        val calendar = widget(WidgetCalendar::class.java, R.layout.widget_calendar)
        assertTrue(calendar.text(R.id.text_cal_1).contains(month))
        // The calendar cells have ids txt_0 to txt_48, found by name; today's day must appear in
        // one of these 49 cells, written in Persian digits.
        val days = (0..48).map { calendar.text(resources("txt_$it")) }
        assertTrue(days.contains(SimpleCalendarString.toPersianDigits(today.day.toString())))

        val events = widget(WidgetEvent::class.java, R.layout.widget_event)
        // The event widget's title is the day and month joined by a space and passed through
        // formatText.
        assertEquals(SimpleCalendarString.formatText(today.day.toString() + " " + month), events.text(R.id.text_title_2))
    }

    /**
     * getIdentifier gives 0 for a name with no id, and the findViewById that follows would then
     * return null and fail the test.
     */
    private fun resources(name: String) = context.resources.getIdentifier(name, "id", context.packageName)
}

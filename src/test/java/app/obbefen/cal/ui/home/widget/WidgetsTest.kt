/*
 * Robolectric tests of the home-screen widgets and their setup screen. Before each test, a saved
 * location is written so the prayer times can be computed. Each provider is run through the shadow
 * AppWidgetManager, and its view is checked for today's day, month name and first prayer time. The
 * expected values come from the same calendar and prayer-time helpers. The second test drives
 * ConfigWidget's controls and checks what it stores in simplePrefs and the result it returns to
 * the widget host.
 */
package app.obbefen.cal.ui.home.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.Prefs
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler
import app.obbefen.cal.lib.simplePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so today is read once per test.
     */
    private val today = PersianCalendarHandler.getToday()
    /**
     * A getter, so the time is computed on each use, after savedLocation has stored the
     * coordinates.
     */
    private val fajr get() = ConvertTime.formatTime(Azan_Time().getPrayerTime(0, 0))

    @Before
    fun savedLocation() {
        // Coordinates go into Prefs as strings, while the location flag goes into simplePrefs, a
        // separate store.
        Prefs.putString("latitude", "35.6892")
        Prefs.putString("longitude", "51.3890")
        simplePrefs.putBoolean("location", true)
    }

    private fun widget(provider: Class<out android.appwidget.AppWidgetProvider>, layout: Int): View {
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        // createWidget gives the provider a new widget id, and getViewFor returns the view built
        // from that widget's RemoteViews.
        return manager.getViewFor(manager.createWidget(provider, layout))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun registeredWidgetsShowToday() {
        // The azan widget shows the short month name and the exact first prayer time.
        val azan = widget(AzanAppWidgetProvider_azan::class.java, R.layout.widget_azan)
        assertEquals("${today.day}", azan.text(R.id.text_day))
        assertEquals(CalendarTool.getMonthName(today.month), azan.text(R.id.text_month))
        assertEquals(fajr, azan.text(R.id.text_azan_1))

        val calendar = widget(AzanAppWidgetProvider_calendar::class.java, R.layout.widget_calendar)
        assertEquals("${today.day}", calendar.text(R.id.text_day))
        assertEquals(CalendarTool.getMonthName(today.month), calendar.text(R.id.text_month))

        val clockNew = widget(AzanAppWidgetProvider_clock_new::class.java, R.layout.widget_clock_new)
        // The clock widgets embed the full month name in a longer day line, and their azan line
        // starts with the first prayer time.
        assertTrue(clockNew.text(R.id.text_day).contains(CalendarTool.getMonthNameFull(today.month)))
        assertTrue(clockNew.text(R.id.text_azan).startsWith(fajr))

        val clock = widget(AzanAppWidgetProvider_clock_transparent::class.java, R.layout.widget_clock_transparent)
        assertTrue(clock.text(R.id.text_day).contains(CalendarTool.getMonthNameFull(today.month)))
        assertTrue(clock.text(R.id.text_azan).startsWith(fajr))
    }

    @Test
    fun configWidgetSavesItsChoices() {
        // The widget id arrives as an extra, as a host would send it, and must come back in the
        // result.
        val intent = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
        val activity = Robolectric.buildActivity(ConfigWidget::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.line_right).performClick()
        activity.sizeSeekBar.progress = 30
        activity.findViewById<View>(R.id.lin_color).performClick()
        // The color is read after the color click, so the test expects whatever the preview now
        // shows.
        val color = activity.previewText.currentTextColor
        activity.findViewById<View>(R.id.setupWidget).performClick()

        assertEquals(2, simplePrefs.getInt("text_gravity_widget", 0))
        // Seek bar progress 30 is expected to be stored as 40; 36 is only the default returned
        // when the key is absent.
        assertEquals(40, simplePrefs.getInt("text_size_widget", 36))
        assertEquals(color, simplePrefs.getInt("text_color_widget", 0))
        // An app widget configure activity must return RESULT_OK with the same widget id, or the
        // host drops the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(7, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(activity.isFinishing)
    }
}

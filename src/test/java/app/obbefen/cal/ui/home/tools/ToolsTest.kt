/*
 * Robolectric tests of the tools on the More tab: its links, the date converter, date distance,
 * compass, level and ruler. Each tool test opens its screen the way a user would, through
 * openTool. openTool hosts MoreFragment in a bare activity, clicks the tool, checks which activity
 * was asked for, and then builds that activity from the recorded intent. Pickers are moved with
 * pick, which also calls the picker's change listener. Plain value assignment skips the listener,
 * so those screens need their convert button. Sensor tests register shadow sensors first, then
 * feed readings through the shadow SensorManager.
 */
package app.obbefen.cal.ui.home.tools

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.NumberPicker

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterActivity
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterFragment
import app.obbefen.cal.ui.home.tools.date_distance.DateDistanceActivity
import app.obbefen.cal.ui.home.tools.date_distance.DateDistanceFragment
import app.obbefen.cal.ui.home.tools.navigate.CompassActivity
import app.obbefen.cal.ui.home.tools.navigate.LevelActivity
import app.obbefen.cal.ui.home.tools.navigate.RulerActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

@RunWith(org.robolectric.RobolectricTestRunner::class)
class ToolsTest {

    /**
     * A getter, so each use reads the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The More tab in a host activity; returns the host and the tab's view. */
    private fun moreTab(): Pair<AppCompatActivity, View> {
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MoreFragment()).commitNow()
        // The second value is the share button; the callers shown here ignore it.
        return host to host.findViewById(R.id.shareButton)
    }

    /** Taps a tool on the More tab and starts the screen it asked for, as the system would. */
    private fun <T : AppCompatActivity> openTool(toolId: Int, type: Class<T>): T {
        // Each call builds a fresh host activity.
        val (host, _) = moreTab()
        host.findViewById<View>(toolId).performClick()
        // Robolectric records the started intent instead of launching it; nextStartedActivity
        // hands it over and consumes it.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Building from the recorded intent passes its extras to the tool, as a real launch would.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /** Turns a picker as a user would: the value changes and its listener hears of it. */
    private fun NumberPicker.pick(newValue: Int) {
        // The new value the listener gets is the one the picker holds after applying its own range
        // rules to newValue.
        val old = value
        value = newValue
        // NumberPicker has no public getter for its listener, so the private field is read by
        // reflection. A picker with no listener set makes the cast fail.
        val field = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener")
        field.isAccessible = true
        (field.get(this) as NumberPicker.OnValueChangeListener).onValueChange(this, old, value)
    }

    /**
     * The tag is "f" plus the item position; the !! fails if the pager has not created that page
     * yet.
     */
    private fun AppCompatActivity.page(position: Int): Fragment =
        supportFragmentManager.findFragmentByTag("f$position")!!

    @Test
    fun moreTabLinksSendTheirIntents() {
        val (host, _) = moreTab()
        // Each click returns the intent that click started, so calls must come in the same order
        // as the assertions.
        fun click(id: Int): Intent {
            host.findViewById<View>(id).performClick()
            return shadowOf(host).nextStartedActivity
        }
        val share = click(R.id.shareButton)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + host.packageName))
        assertEquals("market://details?id=" + host.packageName, click(R.id.rateButton).dataString)
        assertEquals("https://appsite.example/api/licence/calendar/privacy.txt", click(R.id.privacyButton).dataString)
        // Contact also goes through a chooser; the inner SENDTO has a bare mailto: with no
        // address.
        val mail = click(R.id.contactButton).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals("https://appsite.example/", click(R.id.aboutButton).dataString)
    }

    @Test
    fun converterTurnsAPersianDateIntoGregorianAndIslamicAndBack() {
        val activity = openTool(R.id.toolDateConverter, DateConverterActivity::class.java)
        val persian = activity.page(0) as DateConverterFragment
        val b = persian.binding!!
        // pick fires the listeners, so this tab converts with no button press.
        b.yearPicker.pick(1403)
        b.monthPicker.pick(0)
        b.dayPicker.pick(1)
        // 1 Farvardin 1403 = 20 March 2024 = 10 Ramadan 1445
        assertEquals(listOf(2024, 3, 20), persian.civilDate!!.let { listOf(it.year, it.month, it.day) })
        assertEquals(listOf(1445, 9, 10), persian.islamicDate!!.let { listOf(it.year, it.month, it.day) })
        // Month names here are looked up from one: 3 is March, and below, 1 is Farvardin.
        val civilMonth = SimpleCalendarString.civilMonthName(3, activity)
        assertEquals(SimpleCalendarString.formatText("20 $civilMonth 2024"), b.civilText.text.toString())

        // back: the same day picked on the Gregorian tab, converted with the button
        activity.binding.viewPager.setCurrentItem(1, false)
        idle()
        val civil = activity.page(1) as DateConverterFragment
        civil.binding!!.yearPicker.value = 2024
        // Zero-based picker: 2 is March, matching 20 March 2024 above.
        civil.binding!!.monthPicker.value = 2
        civil.binding!!.dayPicker.value = 20
        // These values were set without listeners, so this tab needs the convert button.
        activity.binding.convertButton.performClick()
        assertEquals(listOf(1403, 1, 1), civil.persianDate!!.let { listOf(it.year, it.month, it.day) })
        val farvardin = SimpleCalendarString.persianMonthName(1, activity)
        assertEquals(SimpleCalendarString.formatText("1 $farvardin 1403"), civil.binding!!.persianText.text.toString())
    }

    @Test
    fun distanceBetweenTwoPersianDatesInDaysAndInYearsMonthsDays() {
        val activity = openTool(R.id.toolDateDistance, DateDistanceActivity::class.java)
        val page = activity.page(0) as DateDistanceFragment
        val b = page.binding!!
        b.startYearPicker.pick(1402)
        b.startMonthPicker.pick(0)
        b.startDayPicker.pick(1)
        b.endYearPicker.pick(1403)
        // 11 is Esfand; day 30 exists only because 1403 is a leap year.
        b.endMonthPicker.pick(11)
        b.endDayPicker.pick(30)
        // 1 Farvardin 1402 (21 March 2023) to 30 Esfand 1403 (20 March 2025)
        assertEquals(activity.getString(R.string.date_distance_result, 730, 1, 11, 29).let(SimpleCalendarString::formatText), b.resultText.text.toString())
        // Esfand 1402 has 29 days: the end day follows the end year down
        b.endYearPicker.pick(1402)
        assertEquals(29, b.endDayPicker.value)
        assertEquals(activity.getString(R.string.date_distance_result, 364, 0, 11, 28).let(SimpleCalendarString::formatText), b.resultText.text.toString())
    }

    private fun sensors(vararg types: Int): List<Sensor> {
        val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Sensors are returned in the order of the types given, so the caller's destructuring
        // pairs them correctly.
        return types.map { ShadowSensor.newInstance(it).also { s -> shadowOf(manager).addSensor(s) } }
    }

    private fun feed(sensor: Sensor, vararg values: Float) {
        val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Builds one event for that sensor with the given values and delivers it through the
        // shadow SensorManager.
        shadowOf(manager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build())
    }

    @Test
    fun compassAndLevelTurnWithTheSensorsAndCloseWithoutThem() {
        val features = shadowOf(app.packageManager)
        // The tools check these features; turning them off at the end makes both tools close.
        features.setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true)
        features.setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
        val (accelerometer, magnetometer) = sensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)

        val compass = openTool(R.id.toolCompass, CompassActivity::class.java)
        // flat, magnetic north to the device's left: it faces east
        repeat(400) {
            feed(accelerometer, 0f, 0f, 9.81f)
            feed(magnetometer, -30f, 0f, -40f)
        }
        // Runs posted work, such as starting the rotation animation checked below.
        idle()
        assertEquals(90f, compass.currentAngle, 0.5f)
        assertTrue(compass.compassView!!.animation is RotateAnimation)

        val level = openTool(R.id.toolLevel, LevelActivity::class.java)
        // lying flat with the left edge 30 degrees down
        feed(accelerometer, 9.81f * 0.5f, 0f, 9.81f * 0.8660254f)
        assertEquals(SimpleCalendarString.formatText("0° 30°"), level.angleView!!.text.toString())
        assertTrue(level.bubbleView!!.translationX > 0f)
        // standing on its bottom edge, tipped 10 degrees to the left
        feed(accelerometer, 9.81f * 0.17364818f, 9.81f * 0.98480775f, 0f)
        assertEquals(SimpleCalendarString.formatText("10°"), level.angleView!!.text.toString())

        features.setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, false)
        features.setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, false)
        for (type in listOf(CompassActivity::class.java, LevelActivity::class.java)) {
            // The tool id is chosen by class, so the same openTool check covers both tools.
            val closed = openTool(if (type == CompassActivity::class.java) R.id.toolCompass else R.id.toolLevel, type)
            assertTrue(closed.isFinishing)
            // Both tools show this same toast text when they close.
            assertEquals("گوشی شما از این قابلیت پشتیبانی نمی کند", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun rulerDrawsATickEachMillimetre() {
        val ruler = openTool(R.id.toolRuler, RulerActivity::class.java).findViewById<View>(R.id.rulerView)
        // An explicit measure and layout give the ruler a known height of 1000 px to divide into
        // millimetres.
        ruler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        ruler.layout(0, 0, 400, 1000)
        var ticks = 0
        val labels = mutableListOf<String>()
        // A counting canvas: drawLine calls only add to ticks, and drawText calls only collect the
        // labels.
        val canvas = object : Canvas(Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888)) {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) { ticks++ }
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { labels.add(text) }
        }
        ruler.draw(canvas)
        val mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, ruler.resources.displayMetrics)
        // With a millimetre of 6.3 px, 1000 / 6.3 = 158.7, which truncates to 158, plus 1 for the
        // tick at zero gives 159.
        assertEquals((1000 / mm).toInt() + 1, ticks)
        // One label per whole centimetre, starting at 1, with no label at zero.
        assertEquals((1..(1000 / mm / 10).toInt()).map { it.toString() }, labels)
    }
}

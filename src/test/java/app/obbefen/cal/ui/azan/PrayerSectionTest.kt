package app.obbefen.cal.ui.azan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.obbefen.cal.R
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.fragment.Fragment_azan
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.ConvertDate
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.FindLocation
import app.obbefen.cal.lib.FindQibla
import app.obbefen.cal.lib.Prefs
import app.obbefen.cal.lib.SmoothCheckBox
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.waitFor
import com.google.android.material.progressindicator.CircularProgressIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class PrayerSectionTest {

    @Test
    fun qiblaTurnsToTheKaabaFromTehran() {
        // The compass feature is declared and an accelerometer and a magnetometer are registered
        // so QiblaActivity finds the sensors it asks for.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true)
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        // Destructures the two new sensors in list order: gravity is the accelerometer, field the
        // magnetometer.
        val (gravity, field) = listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD).map { ShadowSensor.newInstance(it).also(sensors::addSensor) }
        val intent = Intent(RuntimeEnvironment.getApplication(), QiblaActivity::class.java)
            .putExtra("lat", "35.6892").putExtra("long", "51.3890")
        // The coordinates are passed as string extras under the keys lat and long.
        val activity = Robolectric.buildActivity(QiblaActivity::class.java, intent).setup().get()
        // great-circle initial bearing Tehran -> Kaaba: -141.6 degrees (south-west)
        assertEquals(-141.6f, activity.findViewById<RelativeLayout>(R.id.compassz).rotation, 0.3f)
        // flat, magnetic north to the device's left: it faces east, and needle and dial turn by -90 degrees
        repeat(400) {
            // Gravity of 9.81 on z alone means the device lies flat with the screen up.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(floatArrayOf(0f, 0f, 9.81f)).build())
            // The field has x -30 and z -40 and nothing on y, so with the device flat its
            // horizontal part points along the device's negative x axis, to its left.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(field).setValues(floatArrayOf(-30f, 0f, -40f)).build())
        }
        // Drains posted UI work, such as starting the rotate animations, before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The 0.5-degree tolerance allows for floating-point error in the sensor math.
        assertEquals(90f, activity.bearing, 0.5f)
        assertTrue(activity.needleView!!.animation is RotateAnimation && activity.compassView!!.animation is RotateAnimation)
    }

    @Test
    fun qiblaFinderWithoutPlayServicesSaysSoAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted up front, so the finder skips its explanation
        // dialog and starts the location client.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // the Play services client starts (the manifest carries its version) and fails to connect on this host
        val finder = Robolectric.buildActivity(FindQibla::class.java).setup().get()
        // the client reports the failure from its own thread
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // location_9 is the toast shown for this failure, after which the finder finishes.
        assertEquals(app.getString(R.string.location_9), ShadowToast.getTextOfLatestToast())
        assertTrue(finder.isFinishing)
    }

    @Test
    fun cancelledLocationSettingsCloseTheFinders() {
        // without the location permission both finders wait on their explanation dialog
        val app = RuntimeEnvironment.getApplication()
        val qibla = Robolectric.buildActivity(FindQibla::class.java).setup().get()
        // backing out of the settings screen returns no intent
        qibla.onActivityResult(1000, Activity.RESULT_CANCELED, null)
        // location_7 is the toast expected when the settings screen is left without enabling
        // location.
        assertEquals(app.getString(R.string.location_7), ShadowToast.getTextOfLatestToast())
        assertTrue(qibla.isFinishing)
        // FindLocation gets the same cancelled result and must finish too; no toast is checked for
        // it.
        val location = Robolectric.buildActivity(FindLocation::class.java).setup().get()
        location.onActivityResult(1000, Activity.RESULT_CANCELED, null)
        assertTrue(location.isFinishing)
    }

    /** A phone whose geocoder has no backend service: getFromLocation answers null. */
    @Implements(Geocoder::class)
    class NoServiceGeocoder {
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address>? = null
    }

    @Test
    @Config(shadows = [NoServiceGeocoder::class])
    fun locationFixIsSavedUnnamedWhenTheGeocoderHasNoService() {
        val app = RuntimeEnvironment.getApplication()
        val finder = Robolectric.buildActivity(FindLocation::class.java).setup().get()
        // Calls the location callback directly with a fix on Tehran instead of waiting for a
        // provider.
        finder.onLocationChanged(Location("gps").apply { latitude = 35.6892; longitude = 51.389 })
        // The latitude is saved as the string form of the double, so 35.6892 comes back unchanged.
        assertEquals("35.6892", Prefs.getString2("latitude", ""))
        // With a null address list the name falls back to the unknown_location string rather than
        // staying empty.
        assertEquals(app.getString(R.string.unknown_location), Prefs.getString2("location_name", ""))
        // RESULT_OK tells the caller that a fix was saved.
        assertEquals(Activity.RESULT_OK, shadowOf(finder).resultCode)
        assertTrue(finder.isFinishing)
    }

    @Test
    fun azanPageOfADayInTheNextYearShowsThatDaysTimes() {
        Prefs.putBoolean("location", true)
        Prefs.putString("latitude", "35.6892")
        Prefs.putString("longitude", "51.3890")
        // 10 January of next year, passed as the pager passes it: a Persian date
        val day = LocalDate.now().plusYears(1).withDayOfYear(10)
        // CalendarTool turns the Gregorian day into the Persian year, month and day that the
        // pager's arguments carry.
        val persian = CalendarTool().apply { setGregorianDate(day.year, day.monthValue, day.dayOfMonth) }
        val page = Fragment_azan().apply {
            arguments = Bundle().apply { putInt("FRG_YEAR", persian.year); putInt("FRG_MONTH", persian.month); putInt("FRG_DAY", persian.day) }
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view exists for the assertions.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The number of days from today to the page's day, the same offset Azan_Time takes: from
        // day 365 of a year it is 10, and from day 1 of a 365-day year it is 374.
        val offset = ChronoUnit.DAYS.between(LocalDate.now(), day).toInt()
        val ids = intArrayOf(R.id.azan_0, R.id.azan_1, R.id.azan_2, R.id.azan_3, R.id.azan_4, R.id.azan_5)
        // Expected strings run the calculator's value through ConvertTime.formatTime, so the page
        // must format times the same way.
        for (i in 0..5) assertEquals(ConvertTime().formatTime(Azan_Time().getPrayerTime(i, offset)),
            page.requireView().findViewById<TextView>(ids[i]).text.toString())
    }

    @Test
    fun zakatOfMoneyGoldAndSilver() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // show() posts its transaction, which is why the looper is drained before the sheet is
        // looked up.
        ZakatFragment().show(host.supportFragmentManager, "")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = host.supportFragmentManager.fragments.first { it is ZakatFragment }.requireView()
        // The results are asserted right after setText, so the fields recompute on each text
        // change.
        fun type(id: Int, text: String) = sheet.findViewById<EditText>(id).setText(text)
        fun result(id: Int) = sheet.findViewById<TextView>(id).text.toString()

        // money above the nisab (85 g of gold at 100 a gram) pays 2.5%; below it nothing
        type(R.id.moneyzakat_2, "100")
        type(R.id.moneyzakat_1, "10000")
        // 10000 is above 8500, so 2.5% gives 250, shown with three decimals.
        assertEquals(" = 250.000", result(R.id.moneyzakatresult))
        type(R.id.moneyzakat_1, "8000")
        // 8000 is below the nisab, so zero is shown without decimals.
        assertEquals(" = 0", result(R.id.moneyzakatresult))

        // 100 g of 18K weighs 0.75: 1.875 g of 24K is below the 2.125 g nisab; 100 g of 24K pays 2.5 g
        type(R.id.goldzakat_1, "100")
        assertEquals(" = 0 g nb", result(R.id.goldzakatresult))
        type(R.id.goldzakat_4, "100")
        // Adding 100 g of 24K to the 100 g of 18K gives 75 + 100 = 175 g of pure gold; 2.5% of it
        // is 4.375 g, shown with five decimals.
        assertEquals(" = 4.37500 g 24K Gold", result(R.id.goldzakatresult))

        // silver: nisab 609 g
        type(R.id.silverzakat, "700")
        // 700 g is above 609 g, so 2.5% gives 17.5 g.
        assertEquals(" = 17.500 gram Silver", result(R.id.silverzakatresult))
        type(R.id.silverzakat, "600")
        // 600 g is below 609 g, so nothing is due.
        assertEquals(" = 0 g", result(R.id.silverzakatresult))

        // a lone "." is refused, not a crash
        type(R.id.silverzakat, ".")
        // A lone dot cannot be parsed as a number; the result shows error instead of throwing.
        assertEquals(" = error", result(R.id.silverzakatresult))
        type(R.id.moneyzakat_1, ".")
        assertEquals(" = error", result(R.id.moneyzakatresult))
    }

    @Test
    fun todoChecksPersistPerDayOfTheWeekStrip() {
        val activity = Robolectric.buildActivity(app.obbefen.cal.ui.azan.todo.TodoActivity::class.java).setup().get()
        // Lays each list out in a large box so its rows are bound and getChildAt can return them.
        fun list(id: Int) = activity.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 2000, 4000) }
        // The week strip has seven days; the assertions below treat position 3 as today and 4 as
        // tomorrow.
        assertEquals(7, list(R.id.recyclerview_week).adapter!!.itemCount)
        // row 1 is a wajib item (_check_0): checking it stores today's key and fills today's ring
        list(R.id.recyclerview_todo).getChildAt(1).findViewById<View>(R.id.card_click).performClick()
        // The key joins the date key for offset 0 with the item suffix, so each day keeps its own
        // checks.
        assertTrue(simplePrefs.getBoolean(ConvertDate().getDateKey(0) + "_check_0", false))
        // Today's ring counts the checked items, which is one after this click.
        assertEquals(1, list(R.id.recyclerview_week).getChildAt(3).findViewById<CircularProgressIndicator>(R.id.day_progress).progress)
        // tomorrow (strip position 4) has its own, unchecked list
        list(R.id.recyclerview_week).getChildAt(4).findViewById<View>(R.id.card_click).performClick()
        // selectedDay is an offset from today, so strip position 4 gives 1.
        assertEquals(1, activity.selectedDay)
        assertFalse(list(R.id.recyclerview_todo).getChildAt(1).findViewById<SmoothCheckBox>(R.id.check_box_wajib).checkedState)
        list(R.id.recyclerview_week).getChildAt(3).findViewById<View>(R.id.card_click).performClick()
        // Going back to today reloads its saved check from simplePrefs.
        assertTrue(list(R.id.recyclerview_todo).getChildAt(1).findViewById<SmoothCheckBox>(R.id.check_box_wajib).checkedState)
    }
}

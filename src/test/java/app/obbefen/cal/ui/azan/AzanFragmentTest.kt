/*
 * Robolectric tests that drive the prayer tab of MainActivity with a saved Tehran location and
 * check what its views and preferences show. The @Before method seeds Prefs, builds the activity,
 * taps the azan navigation item and keeps the AzanFragment it shows. Each test then works through
 * small helpers that click a view and drain the main looper, read a TextView, fetch the latest
 * dialog, or lay out a RecyclerView so its rows exist. Expected times come from Azan_Time itself,
 * reformatted to HH:mm, so the tests check that the screen agrees with the calculator rather than
 * with fixed clock values.
 */
package app.obbefen.cal.ui.azan

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.Prefs
import app.obbefen.cal.lib.hejri_cal.UmmalquraCalendar
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.azan.adapter.AzanMonth_Recycler_view_Adapter
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import app.ui.text.PlayerCancelListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The prayer section as MainActivity shows it, with Tehran saved as the location. */
@RunWith(RobolectricTestRunner::class)
class AzanFragmentTest {

    private lateinit var activity: MainActivity
    private lateinit var fragment: AzanFragment

    @Before
    fun open() {
        // what the location flow saves (AzanFragment.onLocationFound)
        Prefs.putBoolean("location", true)
        Prefs.putString("latitude", "35.6892")
        Prefs.putString("longitude", "51.3890")
        Prefs.putString("location_name", "Tehran")
        // setup() takes the activity through create, start and resume, so the navigation view
        // exists and can be clicked.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigation_azan).performClick()
        // The fragment change triggered by the click is posted to the main looper, so it must be
        // drained before findFragmentById can return AzanFragment.
        idle()
        fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as AzanFragment
    }

    /**
     * Runs every task queued on the paused main looper, so posted transactions, dialogs and view
     * updates take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(id: Int) { fragment.requireView().findViewById<View>(id).performClick(); idle() }
    private fun shown(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()
    /**
     * Parses the calculator's "dd/MM/yyyy HH:mm" string for a prayer index and a day offset and
     * keeps only HH:mm, so a value ending in 05:12 gives "05:12". Locale.US keeps the digits
     * ASCII, and parse throws on any other layout.
     */
    private fun hhmm(index: Int, day: Int = 0) = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US)
        .parse(Azan_Time().getPrayerTime(index, day))!!.let { SimpleDateFormat("HH:mm", Locale.US).format(it) }
    /**
     * Relies on the code under test having opened a dialog most recently; the cast fails if none
     * was shown.
     */
    private fun sheet() = ShadowDialog.getLatestDialog() as Dialog
    private fun <T : View> Dialog.view(id: Int) = findViewById<T>(id)!!
    /**
     * A RecyclerView that was never given a real size has no children, so it is measured and laid
     * out in a 1000x4000 box to bind the rows the tests read by position.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
    /**
     * Checks a row of the latest AlertDialog's list by position and then confirms with the
     * positive button, so the choice is set before OK reads it.
     */
    private fun choose(item: Int) {
        val dialog = sheet() as AlertDialog
        dialog.listView.performItemClick(null, item, item.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun todaysSixTimesAreThoseOfTheSavedLocation() {
        assertEquals("Tehran", shown(R.id.location_name))
        val ids = intArrayOf(R.id.azan_time_0, R.id.azan_time_1, R.id.azan_time_2, R.id.azan_time_3, R.id.azan_time_4, R.id.azan_time_5)
        // Indices 0 to 5 map to the six time views in order, all for today (day offset 0).
        for (i in 0..5) assertEquals(hhmm(i), shown(ids[i]))
    }

    @Test
    fun settingSheetsPersistAndMoveTheTimes() {
        click(R.id.btn_settings)
        // The settings sheet stays open while each choice dialog opens over it, so its cards can
        // be clicked again after every choice.
        val settings = sheet() as BottomSheetDialog
        settings.view<View>(R.id.card_mazhab).performClick(); idle()
        // Captured before the change, so the test can show that the Hanafi choice really moved
        // asr.
        val asr = shown(R.id.azan_time_3)
        choose(1)                                  // Hanafi: asr later
        assertTrue(simplePrefs.getBoolean("mazhab_method", false))
        assertNotEquals(asr, shown(R.id.azan_time_3))
        // Comparing with a fresh Azan_Time result checks that the view was refreshed after the
        // preference changed.
        assertEquals(hhmm(3), shown(R.id.azan_time_3))

        settings.view<View>(R.id.card_calculate).performClick(); idle()
        // List positions are zero-based, so position 6 is saved as method 7.
        choose(6)                                  // method 7
        assertEquals(7, simplePrefs.getInt("azan_method", 2))
        assertEquals(hhmm(0), shown(R.id.azan_time_0))

        settings.view<View>(R.id.card_daylight).performClick(); idle()
        choose(2)
        assertEquals(2, simplePrefs.getInt("azan_daylight", 0))
        assertEquals(hhmm(2), shown(R.id.azan_time_2))

        settings.view<View>(R.id.card_latitude).performClick(); idle()
        choose(3)
        assertEquals(3, simplePrefs.getInt("azan_extreme_latitude", 0))

        // the service and DND switches
        settings.view<MaterialSwitch>(R.id.switch_widget).performClick()
        // One click leaves the service switch off and the DND switch on, so they start checked and
        // unchecked respectively.
        assertEquals(false, simplePrefs.getBoolean("azan_service", true))
        settings.view<MaterialSwitch>(R.id.switch_dnd).performClick()
        assertEquals(true, simplePrefs.getBoolean("azan_dnd", false))
    }

    @Test
    fun offsetAndHijriOffsetPickersSave() {
        val dhuhr = hhmm(2)
        click(R.id.adhan_offset_2)
        var picker = sheet()
        // Values set here are picker indices; what is asserted is the saved offset and the shown
        // label, not the index.
        picker.view<NumberPicker>(R.id.numberPicker1).value = 70   // +10 minutes
        picker.view<View>(R.id.button1).performClick(); idle()
        // Prefs holds the offset as a double; a delta of 0.0 demands exactly 10.0.
        assertEquals(10.0, Prefs.getDouble("azan_offset_2", 0.0), 0.0)
        assertEquals("10", shown(R.id.adhan_offset_2))
        // Adds 600000 ms to the earlier dhuhr time parsed on its own; formatting back to HH:mm
        // wraps the hour, so 12:55 becomes 13:05.
        val later = SimpleDateFormat("HH:mm", Locale.US).parse(dhuhr)!!.time + 10 * 60_000
        assertEquals(SimpleDateFormat("HH:mm", Locale.US).format(later), shown(R.id.azan_time_2))

        click(R.id.btn_hijri_offset)
        picker = sheet()
        picker.view<NumberPicker>(R.id.numberPicker1).value = 4    // +1 day
        picker.view<View>(R.id.button1).performClick(); idle()
        assertEquals(1, simplePrefs.getInt("cal_offset", 0))
    }

    @Test
    fun soundSheetSavesTheModeAndTestPlays() {
        click(R.id.adhan_notif_0)
        // Each row of the notification-mode list has its own test button and selectable card.
        val list = sheet().view<RecyclerView>(R.id.recyclerview)
        val rows = rows(list)
        rows[4].findViewById<View>(R.id.adhan_test).performClick(); idle()
        // The test button adds AzanPlayFragment to the activity's fragment manager; a non-null
        // player on its control view shows that playback was set up.
        val player = activity.supportFragmentManager.fragments.first { it is AzanPlayFragment }
        assertNotNull(player.requireView().findViewById<PlayerControlView>(R.id.playerView).player)
        // mode 1 rings with the phone's sound, mode 2 is silent (as AzanReceiver posts them)
        assertEquals("اعلان بی صدا", rows[2].findViewById<TextView>(R.id.title).text.toString())
        rows[1].findViewById<View>(R.id.card_click).performClick(); idle()
        // The default 4 differs from the expected 1, so this passes only if the click wrote the
        // preference.
        assertEquals(1, simplePrefs.getInt("azan_time_notification_0", 4))
    }

    @Test
    fun yearlyTableStartsWithToday() {
        click(R.id.btn_table)
        val rows = rows(sheet().view(R.id.recyclerview))
        assertEquals("امروز", rows[0].findViewById<TextView>(R.id.date).text.toString())
        assertEquals(hhmm(0), rows[0].findViewById<TextView>(R.id.time_1).text.toString())
        // Row 1 is tomorrow, so its last column matches prayer index 5 at day offset 1.
        assertEquals(hhmm(5, 1), rows[1].findViewById<TextView>(R.id.time_6).text.toString())
        // 366 rows: today followed by 365 more days.
        assertEquals(366, (sheet().view<RecyclerView>(R.id.recyclerview)).adapter!!.itemCount)
    }

    @Test
    fun asmaAndShahadaSheetsListAndPlay() {
        // Robolectric's MediaPlayer needs media info for every data source; a 60-second length
        // with no preparation delay lets both sheets start playing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        fun player(dialog: Dialog): MediaPlayer {
            // The sheet's player is not exposed, so it is read reflectively from the cancel
            // Message that Dialog keeps for setOnCancelListener, whose obj is the
            // PlayerCancelListener.
            val cancel = Dialog::class.java.getDeclaredField("mCancelMessage").apply { isAccessible = true }
            return ((cancel.get(dialog) as Message).obj as PlayerCancelListener).player
        }
        click(R.id.btn_asma)
        val asma = sheet()
        assertEquals(99, asma.view<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
        assertTrue(player(asma).isPlaying)
        click(R.id.btn_shahada)
        val shahada = sheet()
        assertTrue(player(shahada).isPlaying)
        // Cancelling runs that listener, and the player must end up in the END state, which it
        // reaches through release.
        shahada.cancel(); idle()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(shahada)).state)
    }

    @Test
    fun holidaysAreThoseOfTheCurrentHijriYear() {
        click(R.id.btn_holiday)
        val year = UmmalquraCalendar()[Calendar.YEAR]
        // UmmalquraCalendar months are zero-based like java.util.Calendar, so 8 is the ninth Hijri
        // month.
        val ramadan = UmmalquraCalendar(year, 8, 1)
        // The expected label is the Persian-calendar form of that first day, so holiday_4 has to
        // be converted from Hijri to Persian before display.
        assertEquals(app.obbefen.cal.lib.PersianDate.PersianDateFormat("j F")
            .format(app.obbefen.cal.lib.PersianDate.PersianDate(ramadan.time)), sheet().view<TextView>(R.id.holiday_4).text.toString())
    }

    @Test
    fun quranCardOpensTheStorePageWhenTheAppIsMissing() {
        click(R.id.card_app_quran)
        // With no such app installed in the test, the card falls back to starting a VIEW intent
        // for the store page.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.endsWith("details?id=app.obbefen.quran"))
    }
}

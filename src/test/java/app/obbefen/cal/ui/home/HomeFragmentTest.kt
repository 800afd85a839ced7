/*
 * Robolectric tests of the home tab of MainActivity: the month grid, its pager buttons and date
 * picker, the day, events and countdown tabs, search, settings and notice cards. Helpers find the
 * current HomeFragment, its newest child tab fragments and the month grid on the pager's current
 * page, jump to a date through the date dialog, and find a grid cell by the day it shows. Events
 * is a ContentProvider registered under the calendar authority that answers every query with fixed
 * rows. Expected values are derived from PersianDate, CivilDate, IslamicDate and
 * SimpleCalendarString rather than written as fixed strings, so the digit style and month names
 * follow the app.
 */
package app.obbefen.cal.ui.home

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.home.calendar.CalendarFragment
import app.obbefen.cal.ui.home.calendar_view.CalendarViewFragment
import app.obbefen.cal.ui.home.countdown.CountdownFragment
import app.obbefen.cal.ui.home.countdown.RecyclerViewAdapterCount
import app.obbefen.cal.ui.home.event.EventFragment
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class HomeFragmentTest {

    private lateinit var activity: MainActivity
    /**
     * A getter rather than a field, so it looks the fragment up again after the activity is
     * rebuilt.
     */
    private val home get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeFragment
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Expected text goes through the app's own digit formatting, so the tests hold whatever
     * numerals it uses.
     */
    private fun digits(text: String) = SimpleCalendarString.formatDigits(text)

    /** The device calendar: rows the host's content resolver hands to ReadCalendar. */
    class Events(private val rows: List<Array<Any?>>) : ContentProvider() {
        override fun onCreate() = true
        // Ignores projection, selection and sort order, and returns every row with the columns in
        // the order given.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "title", "organizer", "dtstart", "dtend", "description")).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Local time in millis at the given hour of a civil date; Calendar months are zero-based,
     * hence month - 1, and milliseconds are cleared so the value is exact.
     */
    private fun at(civil: CivilDate, hour: Int) = Calendar.getInstance().apply {
        set(civil.year, civil.month - 1, civil.day, hour, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /**
     * last picks the newest instance, since the child manager can still hold older tab fragments.
     */
    private inline fun <reified T> tab(): T = home.childFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * Several month pages can be alive at once; the visible grid is the one whose position
     * argument equals the pager's current item.
     */
    private fun grid(): RecyclerView = home.childFragmentManager.fragments.filterIsInstance<CalendarViewFragment>()
        .last { it.requireArguments().getInt("position") == home.binding.viewPagerCal.currentItem }.view as RecyclerView

    /**
     * Skips the seven weekday headers and any invisible blank cells, then matches the day's
     * formatted digits.
     */
    private fun cell(day: Int): View = grid().let { g ->
        (7 until g.adapter!!.itemCount).map { g.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.visibility == View.VISIBLE && it.findViewById<TextView>(R.id.item_title).text == digits("$day") } }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The month picker is zero-based, so month 1 is set as 0; the year and day pickers take their
     * values as they are.
     */
    private fun goTo(year: Int, month: Int, day: Int) {
        home.binding.btnDate.performClick(); idle()
        dialog().findViewById<NumberPicker>(R.id.number_picker_year)!!.value = year
        dialog().findViewById<NumberPicker>(R.id.number_picker_month)!!.value = month - 1
        dialog().findViewById<NumberPicker>(R.id.number_picker_day)!!.value = day
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }

    /**
     * Switches the lower pager to the given tab and drains the looper so the tab fragment is
     * created.
     */
    private fun showTab(index: Int) { home.binding.viewPager.currentItem = index; idle() }

    @Test
    fun monthGridOfFarvardin1403AndItsNavigation() {
        goTo(1403, 1, 1)
        val red = activity.getColor(R.color.error)
        // 1 Farvardin 1403 was a Wednesday (Saturday first): 7 headers, 4 blanks, 31 days
        assertEquals(7 + 4 + 31, grid().adapter!!.itemCount)
        assertEquals(digits("1"), grid().findViewHolderForAdapterPosition(11)!!.itemView.findViewById<TextView>(R.id.item_title).text)
        // Day 13 is drawn in the error color and day 14 is not.
        assertEquals(red, cell(13).findViewById<TextView>(R.id.item_title).currentTextColor)
        assertTrue(red != cell(14).findViewById<TextView>(R.id.item_title).currentTextColor)
        assertEquals(View.VISIBLE, cell(1).findViewById<View>(R.id.item_avatar).visibility)

        // Pages count months from the first month of 1300, so (1403 - 1300) × 12 = 1236 is the
        // first month of 1403.
        val page = (1403 - 1300) * 12
        home.binding.btnNext.performClick(); idle()
        // Next moves to page 1237, whose title carries month 2.
        assertEquals(page + 1, home.binding.viewPagerCal.currentItem)
        assertTrue(home.binding.textTitle.text.contains(SimpleCalendarString.monthName(2, activity)))
        home.binding.btnPrevious.performClick(); home.binding.btnPrevious.performClick(); idle()
        // Two Previous clicks from 1237 land on 1235, the last month of 1402.
        assertEquals(page - 1, home.binding.viewPagerCal.currentItem)

        home.binding.btnToday.performClick(); idle()
        val today = SimpleCalendar.today()
        // Today's page follows the same formula, with today's month minus one added.
        assertEquals((today.year - 1300) * 12 + today.month - 1, home.binding.viewPagerCal.currentItem)
        assertEquals(View.VISIBLE, cell(today.day).findViewById<View>(R.id.item_avatar_today).visibility)
        // Checks a day other than today, so the today marker is shown on only the right cell.
        assertEquals(View.INVISIBLE, cell(if (today.day == 1) 2 else 1).findViewById<View>(R.id.item_avatar_today).visibility)
    }

    @Test
    fun aTappedDayFillsTheDayTabAndItsShareText() {
        goTo(1403, 1, 1)
        cell(13).performClick(); idle()
        val persian = PersianDate(1403, 1, 13)
        val civil = CivilDate(persian)
        val islamic = IslamicDate(persian)
        assertEquals(listOf(2024, 4, 1), listOf(civil.year, civil.month, civil.day))
        val day = tab<CalendarFragment>().binding
        // The three fields use year/month/day with no zero padding.
        assertEquals("1403/1/13", day.textYearP.text)
        assertEquals("2024/4/1", day.textYearG.text)
        assertEquals("${islamic.year}/${islamic.month}/${islamic.day}", day.textYearI.text)

        day.btnShare.performClick()
        val sent = shadowOf(activity).nextStartedActivity
        // The share may be wrapped in a chooser whose inner intent sits under EXTRA_INTENT;
        // otherwise the started intent carries the text itself.
        val text = (sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: sent).getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(digits("13 ${SimpleCalendarString.persianMonthName(1, activity)} 1403")))
        assertTrue(text, text.contains(digits("1 ${SimpleCalendarString.civilMonthName(4, activity)} 2024")))
        assertTrue(text, text.contains(digits("${islamic.day} ${SimpleCalendarString.islamicMonthName(islamic.month, activity)} ${islamic.year}")))
    }

    @Test
    fun eventsTabListsHolidaysAndAfterThePermissionTheDeviceEvents() {
        val civil = CivilDate(PersianDate(1403, 1, 13))
        val later = CivilDate(PersianDate(1403, 2, 10))
        // Registers the provider so the app's calendar queries get two rows: one at midnight on
        // the chosen day and one at 09:00 on a later day, with dtstart as the millis in string
        // form.
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, Events(listOf(
            arrayOf(7, "Dentist", null, at(civil, 0).toString(), null, null),
            arrayOf(8, "Trip", null, at(later, 9).toString(), null, null))))
        goTo(1403, 1, 13)
        showTab(1)
        val events = tab<EventFragment>().binding!!
        // Before the permission, only the built-in holiday list is filled, with one entry for this
        // day.
        assertEquals(1, events.eventRecyclerViewToday.adapter!!.itemCount)
        assertTrue(events.eventRecyclerViewToday.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.item_title).text.contains("طبیعت"))
        // The permission card stays shown while READ_CALENDAR is not granted.
        assertEquals(View.VISIBLE, events.cardCal.visibility)

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR)
        // With the permission granted, the button loads the device events and hides the card.
        events.btnCalendarPremission.performClick(); idle()
        assertEquals(View.GONE, events.cardCal.visibility)
        assertEquals(1, events.eventRecyclerView.adapter!!.itemCount)
        // Device events are titled with a leading ∘ mark; only Dentist falls on the chosen day.
        assertEquals("∘ Dentist", events.eventRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.item_title).text)

        // the countdown tab, built after the permission: the three new years, then the device
        // events after the day (at the time of day it is now: the midnight event is not)
        goTo(1403, 1, 13)
        showTab(2)
        val list = tab<CountdownFragment>().view as RecyclerView
        val titles = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_title).text.toString() }
        assertEquals(listOf(activity.getString(R.string.new_year_persian), activity.getString(R.string.new_year_english),
            activity.getString(R.string.new_year_arabic), "Trip"), titles)
        // Days from the chosen day to the next Persian new year, expected in the first row.
        val nowruz = SimpleCalendar.daysBetween(civil, CivilDate(PersianDate(1404, 1, 1)))
        assertEquals("$nowruz", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_days_to).text)
        assertEquals("${SimpleCalendar.daysBetween(civil, later)}",
            list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.item_days_to).text)
        // the event's row opens the event; its holder, bound again to a new year row, opens nothing
        val event = list.findViewHolderForAdapterPosition(3) as RecyclerViewAdapterCount.RecyclerViewHolder
        assertTrue(event.itemView.hasOnClickListeners())
        (list.adapter as RecyclerViewAdapterCount).onBindViewHolder(event, 0)
        assertFalse(event.itemView.hasOnClickListeners())
    }

    @Test
    fun searchFindsAHolidayByAWordAndJumpsToIt() {
        home.binding.btnSearch.performClick(); idle()
        // Setting the text fires the search field's listener; draining the looper lets the result
        // list update.
        dialog().findViewById<TextView>(R.id.text_search)!!.text = "طبیعت"
        idle()
        val results = dialog().findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(1, results.adapter!!.itemCount)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
        val year = SimpleCalendar.today().year
        // The match jumps to page (year - 1300) × 12, the first month of the current Persian year,
        // and the day tab shows day 13 of it.
        assertEquals((year - 1300) * 12, home.binding.viewPagerCal.currentItem)
        assertEquals("$year/1/13", tab<CalendarFragment>().binding.textYearP.text)
    }

    @Test
    fun settingsPersistAndChangeTheGrid() {
        goTo(1403, 1, 1)
        home.binding.btnMore.performClick(); idle()
        dialog().findViewById<MaterialSwitch>(R.id.switch_afghanestan)!!.isChecked = true
        // Calls the dropdown's item listener directly with position 2, which must be saved as
        // calendar_secondary 2.
        dialog().findViewById<AutoCompleteTextView>(R.id.calendar_secondary)!!.onItemClickListener.onItemClick(null, null, 2, 0)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(simplePrefs.getBoolean("is_afghanistan", false))
        assertEquals(2, simplePrefs.getInt("calendar_secondary", 1))
        // Afghan month name in the title; the Hijri day under each day of the grid
        assertTrue(home.binding.textTitle.text.toString(), home.binding.textTitle.text.contains("حمل"))
        val hijri = IslamicDate(PersianDate(1403, 1, 1))
        assertEquals(digits("${hijri.day}"), cell(1).findViewById<TextView>(R.id.item_content).text)

        home.binding.btnMore.performClick(); idle()
        // Reopening the dialog loads the saved flag back into the switch.
        assertTrue(dialog().findViewById<MaterialSwitch>(R.id.switch_afghanestan)!!.isChecked)
    }

    @Test
    fun noticeCardsStayHiddenOnceDismissedAndTheAdCardHidden() {
        val day = tab<CalendarFragment>().binding
        assertEquals(View.VISIBLE, day.cardBattery.visibility)
        day.cardBattery.performClick(); idle()
        // The neutral button dismisses the battery notice, and the dismissal is saved.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); idle()
        assertEquals(View.GONE, day.cardBattery.visibility)
        // The rate card starts a VIEW intent and hides itself.
        day.cardRate.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals(View.GONE, day.cardRate.visibility)

        // A fresh activity reads the saved dismissals, so both cards stay hidden.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get(); idle()
        val again = tab<CalendarFragment>().binding
        assertEquals(View.GONE, again.cardBattery.visibility)
        assertEquals(View.GONE, again.cardRate.visibility)
        // the ad service stand-in fills no banner: its card stays hidden
        assertEquals(View.GONE, tab<CalendarFragment>().requireView().findViewById<View>(R.id.ad_card).visibility)
    }
}

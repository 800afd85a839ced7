/*
 * Checks the holiday data behind the calendar. It covers which Persian and Hijri days are holidays
 * or important, how a month grid marks its days off, and how the Afghanistan preference swaps the
 * regional days. It also checks that the raw events list read by the widgets holds the 1403 days
 * off. Lookups take a month and a day, plus either a list SimpleEvent exposes or a calendar type,
 * some with a context.
 */
package app.obbefen.cal.lib.holiday

import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.simplePrefs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SimpleEventTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun nowruzSizdahAndAshuraAreHolidaysInIran() {
        // single() fails on zero or several records, so exactly one event must sit on 1 Farvardin.
        val nowruz = SimpleEvent.getEvents(context, 1, 1, SimpleEvent.PERSIAN)
        assertTrue(nowruz.single().isHoliday)
        assertTrue(SimpleEvent.getEventsOn(context, 1, 13, SimpleEvent.persianEvents).single().important)
        assertTrue(SimpleEvent.getEvents(1, 10, SimpleEvent.islamicEvents).single().isHoliday)
        // Month 1, day 5 of the local list has no events, and the lookup returns an empty list
        // rather than null.
        assertEquals(emptyList<CalendarRecord>(), SimpleEvent.getEvents(1, 5, SimpleEvent.localEvents))
    }

    @Test
    fun theMonthGridMarksItsDaysOff() {
        // 1 Farvardin 1403 is a Wednesday: 7 header cells and 4 blanks, so day d stands at position d + 11
        val cells = SimpleCalendar.monthGrid((1403 - 1300) * 12, 1403, 4)
        // markHolidays fills the shared SimpleCalendar.holidayPositions, which the asserts read.
        SimpleCalendar.markHolidays(cells, year = 1403, month = 1)
        // With 7 header cells and 4 blanks, day d sits at d + 11. So 12 to 15 are Farvardin 1 to
        // 4, 24 is the 13th, and 16 (day 5) must not be marked.
        assertTrue(SimpleCalendar.holidayPositions.containsAll(listOf(12, 13, 14, 15, 24)))
        assertTrue(16 !in SimpleCalendar.holidayPositions)
    }

    @Test
    fun theRegionChoosesTheDaysOff() {
        // the Prophet's birthday: 17 Rabi al-Awwal in Iran, 12 Rabi al-Awwal in Afghanistan
        assertEquals(1, SimpleEvent.findEvents(context, 3, 17, SimpleEvent.hijriEvents).size)
        assertEquals(0, SimpleEvent.findEvents(context, 3, 12, SimpleEvent.hijriEvents).size)
        // The same lookups below now answer for Afghanistan, so the two Rabi al-Awwal days trade
        // places.
        simplePrefs.putBoolean("is_afghanistan", true)
        assertEquals(0, SimpleEvent.findEvents(context, 3, 17, SimpleEvent.hijriEvents).size)
        assertEquals(1, SimpleEvent.findEvents(context, 3, 12, SimpleEvent.hijriEvents).size)
        // 28 Asad, Afghan independence day; Nowruz is kept, 13 Farvardin is Iran's
        assertTrue(SimpleEvent.getEvents(5, 28, SimpleEvent.persianEvents).single().isHoliday)
        assertEquals(1, SimpleEvent.getEvents(1, 1, SimpleEvent.persianEvents).size)
        assertEquals(0, SimpleEvent.getEvents(1, 13, SimpleEvent.persianEvents).size)
    }

    @Test
    fun theDatedListTheWidgetsReadHoldsEachYearsHolidays() {
        // the widgets and Fragment_calendar match year, month and day in "events" of raw/events
        val json = context.resources.openRawResource(R.raw.events).bufferedReader().readText()
        // The whole raw resource is read as one JSON text, and its "events" array is walked by
        // index.
        val events = JSONObject(json).getJSONArray("events")
        val days = (0 until events.length()).map { events.getJSONObject(it) }
            .filter { it.getInt("year") == 1403 && it.getBoolean("holiday") }
            .map { it.getInt("month") to it.getInt("day") }
        // containsAll allows other 1403 holidays beyond these four.
        assertTrue(days.containsAll(listOf(1 to 1, 1 to 13, 3 to 14, 11 to 22)))
    }
}

package app.obbefen.cal.lib

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AzanTimeTest {

    /**
     * The default zone is process-wide, so it is saved here and put back after each test.
     */
    private val saved = TimeZone.getDefault()

    @Before
    fun raleigh() {
        // Raleigh NC, 12 July 2015, America/New_York (EDT, UTC-4): the reference day of the Adhan
        // prayer-time library's test suite (batoulapps/adhan, PrayerTimesTest) and of NOAA's sun data.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        Prefs.putString("latitude", "35.7750")
        Prefs.putString("longitude", "-78.6336")
    }

    @After
    fun restore() = TimeZone.setDefault(saved)

    /**
     * This is the day offset from today to the reference day that getPrayerTime takes. It is
     * negative for any run after that day.
     */
    private fun offset(): Int = ChronoUnit.DAYS.between(
        LocalDate.now(ZoneId.of("America/New_York")), LocalDate.of(2015, 7, 12)).toInt()

    private fun minutes(index: Int): Int {
        val text = Azan_Time().getPrayerTime(index, offset())
        // Each time reads "dd/MM/yyyy HH:mm". The date prefix proves the offset landed on the
        // reference day.
        assertTrue(text, text.startsWith("12/07/2015 "))
        return ConvertTime().getHour(text).toInt() * 60 + ConvertTime().getMinute(text).toInt()
    }

    private fun assertTimes(expected: List<String>) {
        expected.forEachIndexed { i, hhmm ->
            val want = hhmm.substring(0, 2).toInt() * 60 + hhmm.substring(3).toInt()
            val got = minutes(i)
            // Two minutes of slack absorbs rounding differences against the reference tables.
            assertTrue("index $i: got $got want $hhmm", Math.abs(got - want) <= 2)
        }
    }

    @Test
    fun isnaHanafiMatchesThePublishedReference() {
        // Adhan test suite: NORTH_AMERICA (ISNA 15/15), Hanafi: 4:42, 6:08, 13:21, 18:22, 20:32, 21:57
        Prefs.putInt("azan_method", 4)
        Prefs.putBoolean("mazhab_method", true)
        assertTimes(listOf("04:42", "06:08", "13:21", "18:22", "20:32", "21:57"))
    }

    @Test
    fun mwlShafeiMatchesThePublishedReference() {
        // Muslim World League (18/17), Shafei asr; sunrise, noon, sunset and twilights of NOAA /
        // timeanddate.com for that day: 4:21, 6:08, 13:20, 17:09, 20:32, 22:10
        Prefs.putInt("azan_method", 5)
        Prefs.putBoolean("mazhab_method", false)
        assertTimes(listOf("04:21", "06:08", "13:20", "17:09", "20:32", "22:10"))
        // imsak is ten minutes before fajr; index 7 is the next day's fajr
        assertEquals(minutes(0) - 10, minutes(6))
        assertTrue(Azan_Time().getPrayerTime(7, offset()).startsWith("13/07/2015 "))
    }

    @Test
    fun offsetsAndDaylightShiftMoveTheTimes() {
        Prefs.putInt("azan_method", 5)
        val plain = minutes(2)
        Prefs.putBoolean("azan_offset", true)
        Prefs.putDouble("azan_offset_2", 5.0)
        // azan_offset switches the per-time offsets on. azan_offset_2 moves index 2 only while it
        // is on.
        assertEquals(plain + 5, minutes(2))
        Prefs.putBoolean("azan_offset", false)
        // 1 = standard time (EST, UTC-5): an hour earlier on the clock than daylight time
        Prefs.putInt("azan_daylight", 1)
        assertEquals(plain - 60, minutes(2))
        val text = Azan_Time().getTime(2, offset())
        // Eleven characters is the "dd/MM/yyyy " prefix, so both formatters must return the time
        // alone.
        assertEquals(text.substring(11), ConvertTime.formatTime(text))
        assertEquals(text.substring(11), ConvertTime().formatTime(text))
    }
}

package app.obbefen.cal.lib.calendar

import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.hejri_cal.hejriCal
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler
import app.obbefen.cal.lib.simplePrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Conversions checked against dates of the published Iranian, Gregorian and Hijri calendars. */
@RunWith(RobolectricTestRunner::class)
class DateConversionTest {

    private fun assertSameDay(persian: PersianDate, civil: CivilDate) {
        // Checking both directions means a pair that converts right only one way still fails.
        assertEquals(civil, CivilDate(persian))
        assertEquals(persian, PersianDate(civil))
    }

    @Test
    fun persianAndGregorianBothWays() {
        // 1 January 2000 is Julian day number 2451545, the day count the conversions go through.
        assertEquals(2451545L, CivilDate(2000, 1, 1).toDayNumber())
        // Nowruz
        assertSameDay(PersianDate(1300, 1, 1), CivilDate(1921, 3, 21))
        assertSameDay(PersianDate(1399, 1, 1), CivilDate(2020, 3, 20))
        assertSameDay(PersianDate(1400, 1, 1), CivilDate(2021, 3, 21))
        assertSameDay(PersianDate(1403, 1, 1), CivilDate(2024, 3, 20))
        assertSameDay(PersianDate(1404, 1, 1), CivilDate(2025, 3, 21))
        // leap years 1399 and 1403 end on 30 Esfand; 1402 has 29
        assertSameDay(PersianDate(1399, 12, 30), CivilDate(2021, 3, 20))
        assertSameDay(PersianDate(1403, 12, 30), CivilDate(2025, 3, 20))
        // Esfand (12) has 29 or 30 days by leap year. Months 1 to 6 have 31 days and 7 to 11 have
        // 30.
        assertEquals(29, SimpleCalendar.getDaysInMonth(1402, 12))
        assertEquals(30, SimpleCalendar.getDaysInMonth(1403, 12))
        assertEquals(31, SimpleCalendar.getDaysInMonth(1403, 6))
        assertEquals(30, SimpleCalendar.getDaysInMonth(1403, 7))
        // Yalda (30 Azar 1403) and the first of Mehr 1402
        assertSameDay(PersianDate(1403, 9, 30), CivilDate(2024, 12, 20))
        assertSameDay(PersianDate(1402, 7, 1), CivilDate(2023, 9, 23))
    }

    @Test
    fun islamicUmmAlQuraTabularAndOffset() {
        // tabular (arithmetic) Hijri is the default
        assertEquals(CivilDate(2024, 7, 8), CivilDate(IslamicDate(1446, 1, 1)))
        assertEquals(IslamicDate(1445, 9, 1), IslamicDate(CivilDate(2024, 3, 11)))

        simplePrefs.putBoolean("is_omulqura", true)
        assertEquals(CivilDate(2024, 3, 11), CivilDate(IslamicDate(1445, 9, 1)))
        assertEquals(IslamicDate(1446, 1, 1), IslamicDate(CivilDate(2024, 7, 7)))
        assertEquals(IslamicDate(1445, 10, 1), IslamicDate(PersianDate(1403, 1, 22))) // Eid al-Fitr 2024-04-10

        // the user's offset moves the Hijri date against the others
        simplePrefs.putInt("calendar_islamic_offset", -1)
        assertEquals(IslamicDate(1445, 8, 29), IslamicDate(CivilDate(2024, 3, 11))) // Umm al-Qura Sha'ban 1445 has 29 days
        assertEquals(CivilDate(2024, 3, 12), CivilDate(IslamicDate(1445, 9, 1)))
    }

    @Test
    fun hijriHolidayHelpersAndToday() {
        // Umm al-Qura 1 Ramadan 1445 (month 8, 0-based) as the azan screen shows it
        assertEquals("11/03/2024", hejriCal.formatHijriDate(1445, 8, 1))
        // the holidays sheet dates them in today's Hijri year
        simplePrefs.putBoolean("is_omulqura", true)
        // IslamicDate months are 1-based, so Ramadan is 9 here against 8 in formatPersianDate
        // below.
        val ramadan = PersianDate(IslamicDate(IslamicDate(SimpleCalendar.civilToday()).year, 9, 1))
        val context = RuntimeEnvironment.getApplication()
        assertEquals("${ramadan.day} ${SimpleCalendarString.persianMonthName(ramadan.month, context)}", hejriCal.formatPersianDate(8, 1))
        // a day's shift forward makes each Hijri day begin a day earlier, as the Hijri date of today moves
        simplePrefs.putInt("cal_offset", 1)
        assertEquals("10/03/2024", hejriCal.formatHijriDate(1445, 8, 1))
        val eve = PersianDate(ramadan.toDayNumber() - 1)
        assertEquals("${eve.day} ${SimpleCalendarString.persianMonthName(eve.month, context)}", hejriCal.formatPersianDate(8, 1))

        // Both sources of today must agree on the Persian year, month and day.
        val today = PersianCalendarHandler.getToday()
        val expected = SimpleCalendar.today()
        assertEquals(listOf(expected.year, expected.month, expected.day), listOf(today.year, today.month, today.day))
    }
}

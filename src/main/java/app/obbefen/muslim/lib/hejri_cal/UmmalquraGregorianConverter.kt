package app.obbefen.muslim.lib.hejri_cal

import app.obbefen.cal.lib.calendar.CivilDate
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Umm al-Qura conversions for app.obbefen.cal.lib.hejri_cal.UmmalquraCalendar, handed on to the
 * com.github.msarhan ummalqura-calendar library (its own UmmalquraCalendar converts).
 */
object UmmalquraGregorianConverter {
    /**
     * The table covers 145 years of 12 months, 1740 entries in all.
     */
    private const val FIRST_YEAR = 1356
    private const val LAST_YEAR = 1500

    /** [Hijri year, month (0-based), day] of the date's local calendar day. */
    @JvmStatic
    fun gregorianToHijri(date: Date): IntArray {
        val calendar = UmmalquraCalendar()
        calendar.time = date
        return intArrayOf(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    /**
     * Day 1 of each Hijri month from Muharram 1356 to Dhu al-Hijjah 1500, as Julian day number
     * less 2400000.
     */
    val monthStarts: IntArray by lazy {
        // Entry i is year FIRST_YEAR + i/12 and 0-based month i%12. For example, i=13 is 1357,
        // month 1. The table is built once, on first use by either conversion.
        IntArray((LAST_YEAR - FIRST_YEAR + 1) * 12) { i ->
            val start = GregorianCalendar()
            // The Hijri day 1 is read as a local Gregorian calendar day. Calendar.MONTH is
            // 0-based, hence the +1.
            start.time = UmmalquraCalendar(FIRST_YEAR + i / 12, i % 12, 1).time
            (CivilDate(
                start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)
            ).toDayNumber() - 2400000).toInt()
        }
    }

    /** Julian day number of the Hijri date (month 1-based), or null outside the table. */
    @JvmStatic
    fun hijriToJdn(year: Int, month: Int, day: Int): Long? {
        // This month is 1-based. For example, 1357 month 2 gives index 13.
        val index = (year - FIRST_YEAR) * 12 + month - 1
        if (index < 0 || index >= monthStarts.size) return null
        // The day is not checked against the month's length, so a day past the month's end counts
        // into the following month.
        return monthStarts[index] + 2400000L + day - 1
    }

    /** [year, month (1-based), day] of the Julian day number, or null outside the table. */
    @JvmStatic
    fun jdnToHijri(jdn: Long): IntArray? {
        val starts = monthStarts
        val value = jdn - 2400000
        // Values before the first month start, or 30 days or more after the last one, give null.
        if (value < starts[0] || value >= starts[starts.size - 1] + 30) return null
        // The starts ascend. Walking back from the end finds the last month that starts on or
        // before the value, in at most 1740 steps.
        var index = starts.size - 1
        while (starts[index] > value) index--
        // the last month's length is not in the table: past its 30th day is out of range
        return intArrayOf(FIRST_YEAR + index / 12, index % 12 + 1, (value - starts[index]).toInt() + 1)
    }
}

/*
 * Converts between today's date, shifted by a user day offset, and Hijri values through
 * UmmalquraCalendar, and formats Hijri dates as Gregorian or Persian text. Each function reads the
 * offset from simplePrefs when it is called, so a changed setting takes effect on the next call.
 * The read functions put today plus the offset plus the given days into a UmmalquraCalendar and
 * take its Hijri fields. The format functions go the other way: they build a UmmalquraCalendar
 * from Hijri parts with the offset taken off the day.
 */
package app.obbefen.cal.lib.hejri_cal

import android.content.Context
import app.obbefen.cal.lib.simplePrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import app.obbefen.cal.lib.PersianDate.PersianDate
import app.obbefen.cal.lib.PersianDate.PersianDateFormat

object hejriCal {

    /**
     * Indexed by the month number get(MONTH) returns; any value outside 0..11 gives "...".
     */
    private fun getMonthName(i: Int, context: Context):String{
        return when (i) {
            0 -> "\u0645\u062d\u0631\u0645"
            1 -> "\u0635\u0641\u0631"
            2 -> "\u0631\u0628\u064a\u0639 \u0627\u0644\u0623\u0648\u0644"
            3 -> "\u0631\u0628\u06cc\u0639 \u0627\u0644\u062b\u0627\u0646\u06cc"
            4 -> "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0623\u0648\u0644\u0649"
            5 -> "\u062c\u0645\u0627\u062f\u06cc \u0627\u0644\u062b\u0627\u0646\u06cc"
            6 -> "\u0631\u062c\u0628"
            7 -> "\u0634\u0639\u0628\u0627\u0646"
            8 -> "\u0631\u0645\u0636\u0627\u0646"
            9 -> "\u0634\u0648\u0627\u0644"
            10 -> "\u0630\u0648 \u0627\u0644\u0642\u0639\u062f\u0629"
            11 -> "\u0630\u0648 \u0627\u0644\u062d\u062c\u0629"
            else -> "..."
        }
    }

    /**
     * The number of days to shift; 0 when "cal_offset" has never been stored.
     */
    fun getOffset():Int = simplePrefs.getInt("cal_offset",0)

    fun getCurrentMonthName(days: Int,context:Context): String {
        val currentDate = Calendar.getInstance()
        // For example, an offset of 1 and days of -1 cancel out and give today's Hijri month.
        currentDate.add(Calendar.DAY_OF_MONTH, getOffset()+days)
        val hijriCal = UmmalquraCalendar()
        hijriCal.time = currentDate.time
        val hijriYear = hijriCal[Calendar.YEAR]
        val hijriMonth = hijriCal[Calendar.MONTH]
        val hijriDay = hijriCal[Calendar.DAY_OF_MONTH]
        hijriCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
        val monthFormat = SimpleDateFormat("MM", Locale.ENGLISH)
        monthFormat.calendar = hijriCal
        return getMonthName(hijriCal[Calendar.MONTH],context)
    }

    fun getMonthIndex(days: Int): Int {
        val currentDate = Calendar.getInstance()
        currentDate.add(Calendar.DAY_OF_MONTH, getOffset()+days)
        val hijriCal = UmmalquraCalendar()
        hijriCal.time = currentDate.time
        val hijriYear = hijriCal[Calendar.YEAR]
        val hijriMonth = hijriCal[Calendar.MONTH]
        val hijriDay = hijriCal[Calendar.DAY_OF_MONTH]
        hijriCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
        val monthFormat = SimpleDateFormat("MM", Locale.ENGLISH)
        monthFormat.calendar = hijriCal
        // The month number as get(MONTH) returns it, the same index the name table above uses.
        return hijriCal[Calendar.MONTH]
    }

    fun getDayOfMonth(days: Int): String {
        val currentDate = Calendar.getInstance()
        currentDate.add(Calendar.DAY_OF_MONTH, getOffset()+days)
        val hijriCal = UmmalquraCalendar()
        hijriCal.time = currentDate.time
        val hijriYear = hijriCal[Calendar.YEAR]
        val hijriMonth = hijriCal[Calendar.MONTH]
        val hijriDay = hijriCal[Calendar.DAY_OF_MONTH]
        hijriCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
        val dayFormat = SimpleDateFormat("dd", Locale.ENGLISH)
        dayFormat.calendar = hijriCal
        // SimpleDateFormat reads the day through the calendar's get, so "dd" prints the Hijri day
        // as two digits, such as "07".
        return dayFormat.format(hijriCal.time)
    }

    fun formatHijriDate(year: Int, month: Int, day: Int): String {
        // The day shift moves the Hijri date against the Gregorian one (today + offset above), so the
        // Hijri day is moved back by it; a day outside the month spills into the next or previous one.
        val hijriCal = UmmalquraCalendar(year, month, day - getOffset())
        val gregorianDate = GregorianCalendar()
        gregorianDate.time = hijriCal.time
        val gregorianYear = gregorianDate[GregorianCalendar.YEAR]
        val gregorianMonth = gregorianDate[GregorianCalendar.MONTH]
        val gregorianDayOfMonth = gregorianDate[GregorianCalendar.DAY_OF_MONTH]
        val monthName = gregorianDate.getDisplayName(GregorianCalendar.MONTH, GregorianCalendar.LONG, Locale.ENGLISH)
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        format.calendar = gregorianDate
        // The formatter's calendar is Gregorian, so the result is the Gregorian date as
        // day/month/year, with the day and month zero-padded and a four-digit year.
        return format.format(hijriCal.time)
    }

    fun formatPersianDate(month: Int, day: Int): String {
        // The month and day of today's Hijri year (today moved by the user's day shift).
        val today = Calendar.getInstance()
        today.add(Calendar.DAY_OF_MONTH, getOffset())
        // The year is the Hijri year of today plus the offset, and the offset is taken back off
        // the day as in formatHijriDate; for example, an offset of 2 with day 1 passes day -1,
        // which falls two days before the month's first day.
        val hijriCal = UmmalquraCalendar(UmmalquraCalendar().apply { time = today.time }[Calendar.YEAR], month, day - getOffset())
        val gregorianDate = GregorianCalendar()
        gregorianDate.time = hijriCal.time
        val gregorianYear = gregorianDate[GregorianCalendar.YEAR]
        val gregorianMonth = gregorianDate[GregorianCalendar.MONTH]
        val gregorianDayOfMonth = gregorianDate[GregorianCalendar.DAY_OF_MONTH]
        val persianDate = PersianDate(gregorianDate.time).let {
            // The Gregorian instant is turned into a PersianDate and printed with the pattern "j
            // F".
            PersianDateFormat("j F").format(it)
        }
        return persianDate
    }

}

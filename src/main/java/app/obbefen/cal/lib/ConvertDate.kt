package app.obbefen.cal.lib

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Texts for the day that lies the given number of days from today. */
class ConvertDate {
    /**
     * Uses the device's default time zone. A negative offset gives past days, and month or year
     * boundaries roll over.
     */
    private fun dayFromToday(offset: Int): Calendar =
        Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }

    /** The Gregorian date as "dd/MM/yyyy", the form hejriCal.formatHijriDate gives Hijri dates in. */
    fun getHijriDate(dayOffset: Int): String =
        SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(dayFromToday(dayOffset).time)

    /** The Persian weekday name. */
    fun getDayName(offset: Int): String {
        // Calendar.SUNDAY is 1; CalendarTool's names start on Monday
        val index = (dayFromToday(offset).get(Calendar.DAY_OF_WEEK) + 5) % 7
        // Calendar.SUNDAY (1) gives 6 and Calendar.MONDAY (2) gives 0.
        return CalendarTool.WEEKDAYS_FROM_MONDAY[index]
    }

    /** A key naming the day, for the per-day preference keys. */
    fun getDateKey(offset: Int): String =
        SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH).format(dayFromToday(offset).time)
}

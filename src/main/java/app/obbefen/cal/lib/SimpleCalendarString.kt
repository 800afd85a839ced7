/*
 * Builds Persian-facing date text: digits become Extended Arabic-Indic digits, and month and
 * weekday names come from string-array resources, read anew through the given Context on each
 * call. Most functions are aliases of a few base ones. formatDate joins these pieces into one
 * title, getDayOfWeekText splits the weekday back out of that title, and getGoogleEvents turns a
 * Persian day into the civil day the device-calendar reader takes.
 */
package app.obbefen.cal.lib

import android.content.Context
import app.obbefen.cal.R
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.event.GoogleCalendar
import app.obbefen.cal.lib.event.ReadCalendar

/**
 * Date texts: Persian digits, month and weekday names (res/values/dates.xml). Months are 1-based;
 * weekdays count from Saturday (0), as SimpleCalendar gives them.
 */
object SimpleCalendarString {
    /**
     * U+06F0 is the Extended Arabic-Indic zero, and the other nine digits follow it in order.
     */
    private const val PERSIAN_ZERO = '\u06f0'

    fun toPersianDigits(text: String): String {
        val out = StringBuilder(text.length)
        // Adding the digit's value to the zero gives its Persian form, so '7' becomes U+06F7; any
        // other character, including a digit of another script, passes through unchanged.
        for (ch in text) out.append(if (ch in '0'..'9') PERSIAN_ZERO + (ch - '0') else ch)
        return out.toString()
    }
    fun formatText(text: String): String = toPersianDigits(text)
    fun formatNumber(text: String): String = toPersianDigits(text)
    fun formatDigits(text: String): String = toPersianDigits(text)
    fun localize(text: String): String = toPersianDigits(text)

    /** Persian month names, or the Dari ones when the Afghan calendar is chosen ("is_afghanistan"). */
    fun getMonthNames(context: Context): Array<String> = context.resources.getStringArray(
        if (simplePrefs.getBoolean("is_afghanistan", false)) R.array.month_names_dari else R.array.month_names_persian
    )
    /**
     * month runs from 1 to 12, and anything else throws ArrayIndexOutOfBoundsException. The
     * preference is read on every call, so a change takes effect on the next call.
     */
    fun persianMonthName(month: Int, context: Context): String = getMonthNames(context)[month - 1]
    fun monthName(month: Int, context: Context): String = persianMonthName(month, context)
    fun getPersianMonthName(month: Int, context: Context): String = persianMonthName(month, context)
    fun getMonthName(month: Int, context: Context): String = persianMonthName(month, context)

    fun civilMonthName(month: Int, context: Context): String =
        context.resources.getStringArray(R.array.month_names_gregorian)[month - 1]
    fun getCivilMonthName(month: Int, context: Context): String = civilMonthName(month, context)
    fun gregorianMonthName(month: Int, context: Context): String = civilMonthName(month, context)

    fun islamicMonthName(month: Int, context: Context): String =
        context.resources.getStringArray(R.array.month_names_islamic)[month - 1]
    fun getIslamicMonthName(month: Int, context: Context): String = islamicMonthName(month, context)

    /**
     * weekDay indexes the array directly, so it must be 0 to 6 in the resource's order.
     */
    fun weekDayName(weekDay: Int, context: Context): String =
        context.resources.getStringArray(R.array.week_day_names)[weekDay]
    fun getWeekDayName(weekDay: Int, context: Context): String = weekDayName(weekDay, context)
    fun getWeekdayName(weekDay: Int, context: Context): String = weekDayName(weekDay, context)
    fun weekdayName(weekDay: Int, context: Context): String = weekDayName(weekDay, context)
    fun dayOfWeekName(weekDay: Int, context: Context): String = weekDayName(weekDay, context)

    /** "weekday، day month year", in Persian digits. */
    fun formatDate(context: Context, date: PersianDate): String {
        // SimpleCalendar.dayOfWeek counts from Saturday, the order the weekday names are indexed
        // by.
        val weekDay = SimpleCalendar.dayOfWeek(CivilDate(date))
        // U+060C is the Arabic comma that getDayOfWeekText splits on. The whole joined text, day
        // and year included, goes through the digit mapping.
        return toPersianDigits(
            weekDayName(weekDay, context) + "\u060c " + date.day + " " + persianMonthName(date.month, context) + " " + date.year
        )
    }
    fun getDateTitle(context: Context, date: PersianDate): String = formatDate(context, date)

    /** The device-calendar events of a Persian day (month passed 0-based, as ReadCalendar takes it). */
    fun getGoogleEvents(context: Context, date: PersianDate): List<GoogleCalendar> {
        val civil = CivilDate(date)
        // ReadCalendar takes the month 0-based, so a civil March (3) is passed as 2.
        return ReadCalendar.getEventsOnDate(context, civil.day, civil.month - 1, civil.year)
    }

    /** The weekday part of a formatDate text. */
    fun getDayOfWeekText(title: String): String = title.substringBefore('\u060c')
}

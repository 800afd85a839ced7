package app.obbefen.cal.lib.PersianDate

import app.obbefen.cal.lib.CalendarTool

/**
 * Formats a PersianDate by pattern: j = day, F = month name, l = weekday name, Y = year; any
 * other character is copied.
 */
class PersianDateFormat(private val pattern: String) {
    fun format(date: PersianDate): String {
        val out = StringBuilder()
        for (ch in pattern) {
            // Letters are case-sensitive, and there is no escape, so a literal j, F, l or Y cannot
            // be output.
            when (ch) {
                'j' -> out.append(date.shDay)
                'F' -> out.append(CalendarTool.persianMonthName(date.shMonth))
                'l' -> out.append(CalendarTool.WEEKDAYS_FROM_MONDAY[(date.dayOfWeek + 5) % 7])
                'Y' -> out.append(date.shYear)
                else -> out.append(ch)
            }
        }
        return out.toString()
    }
}

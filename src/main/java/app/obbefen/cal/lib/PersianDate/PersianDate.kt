/*
 * Turns an instant into a Persian year, month and day plus a Saturday-based weekday, using the
 * calendar day in the device's default time zone.
 */
package app.obbefen.cal.lib.PersianDate

import app.obbefen.cal.lib.calendar.CivilDate
import java.util.Calendar
import java.util.Date

/** The Persian date of an instant's local calendar day. */
class PersianDate(date: Date) {
    val shYear: Int
    val shMonth: Int
    val shDay: Int
    /** 0 = Saturday ... 6 = Friday. */
    val dayOfWeek: Int

    init {
        val calendar = Calendar.getInstance().apply { time = date }
        // Calendar.MONTH is 0-based, hence the +1 for CivilDate's 1-based month.
        val civil = CivilDate(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
        )
        val persian = app.obbefen.cal.lib.calendar.PersianDate(civil)
        shYear = persian.year
        shMonth = persian.month
        shDay = persian.day
        // Adding 2 shifts the Monday-based Julian remainder so Saturday is 0: day 2451545, a
        // Saturday, gives 2451547 % 7 = 0.
        dayOfWeek = ((civil.toDayNumber() + 2) % 7).toInt()
    }
}

package app.obbefen.cal.lib

import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.holiday.SimpleEvent
import java.util.Calendar

/**
 * Today's dates and the month grids of the Persian calendar. Weekdays count from Saturday (0) to
 * Friday (6). A month page "position" counts months from Farvardin 1300 (position 0). A grid
 * holds 7 header cells, then 0 for each blank cell before day 1, then the days.
 */
object SimpleCalendar {
    /** 1-based grid positions of the Friday column. */
    val weekendDays: Collection<Int> = (7..49 step 7).toList()

    fun civilToday(): CivilDate {
        val now = Calendar.getInstance()
        return CivilDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
    }
    fun getCivilToday(): CivilDate = civilToday()
    fun todayCivil(): CivilDate = civilToday()

    fun today(): PersianDate = PersianDate(civilToday())
    fun currentDate(): PersianDate = today()
    fun getCurrentDate(): PersianDate = today()
    fun getPersianToday(): PersianDate = today()
    fun todayPersian(): PersianDate = today()

    /**
     * Saturday is 0 here, unlike CalendarTool's Monday-first count.
     */
    fun dayOfWeek(date: CivilDate): Int = ((date.toDayNumber() + 2) % 7).toInt()
    fun dayOfWeek(): Int = dayOfWeek(civilToday())
    fun weekdayOf(date: CivilDate): Int = dayOfWeek(date)
    fun firstWeekday(date: CivilDate): Int = dayOfWeek(date)
    fun getWeekDay(): Int = dayOfWeek()

    /**
     * The result is positive when [to] is later than [from].
     */
    fun daysBetween(from: CivilDate, to: CivilDate): Int = (to.toDayNumber() - from.toDayNumber()).toInt()
    fun daysFromToday(date: CivilDate): Int = daysBetween(civilToday(), date)

    /**
     * Position 13 gives month 2. The year is not derived here and must come from the caller.
     */
    fun monthOfPosition(position: Int): Int = position % 12 + 1
    fun monthOfPage(position: Int): Int = monthOfPosition(position)

    fun getDaysInMonth(year: Int, month: Int): Int {
        // Measuring up to the next month's day 1 gives Esfand its leap-year length without a
        // separate leap rule.
        val next = if (month == 12) PersianDate(year + 1, 1, 1) else PersianDate(year, month + 1, 1)
        return (next.toDayNumber() - PersianDate(year, month, 1).toDayNumber()).toInt()
    }

    fun monthGrid(position: Int, year: Int, startWeekday: Int): MutableList<Int> {
        // The 7 header cells and the blanks are all 0; only index < 7 tells header cells apart.
        // With startWeekday 3 (Tuesday), day 1 lands at 1-based position 11, which is the fourth
        // column.
        val cells = MutableList(7 + startWeekday) { 0 }
        // [year] must be the Persian year of the month that [position] names.
        for (day in 1..getDaysInMonth(year, monthOfPosition(position))) cells.add(day)
        return cells
    }
    /** 1-based grid positions of the days off that markHolidays last found in a month grid. */
    val holidayPositions: MutableList<Int> = ArrayList()

    /** Finds the days off of a Persian month's grid (the region's Persian, Islamic and civil holidays). */
    fun markHolidays(cells: List<Int>, year: Int, month: Int) {
        // Cleared first, so holidays from the previously marked month never remain. The one list
        // is shared by all callers.
        holidayPositions.clear()
        cells.forEachIndexed { index, day ->
            if (index < 7 || day == 0) return@forEachIndexed
            val persian = PersianDate(year, month, day)
            val civil = CivilDate(persian)
            val islamic = IslamicDate(persian)
            // Each calendar's events are looked up by that calendar's own month and day for the
            // same day.
            val records = SimpleEvent.getEvents(month, day, SimpleEvent.persianEvents) +
                SimpleEvent.getEvents(islamic.month, islamic.day, SimpleEvent.islamicEvents) +
                SimpleEvent.getEvents(civil.month, civil.day, SimpleEvent.civilEvents)
            // index + 1 gives the same 1-based positions as weekendDays.
            if (records.any { it.isHoliday }) holidayPositions.add(index + 1)
        }
    }

    fun monthDays(position: Int, year: Int, startWeekday: Int): List<Int> = monthGrid(position, year, startWeekday)

    /**
     * The day of the secondary calendar (preference "calendar_secondary": 1 Gregorian, 2 Hijri,
     * else none) under each day of the grid; "" for header and blank cells.
     */
    fun dayLabels(cells: List<Int>, year: Int, month: Int): List<String> {
        // If the preference is unset, the Gregorian day is shown.
        val secondary = simplePrefs.getInt("calendar_secondary", 1)
        // The result has one entry per cell, so labels line up with cells by index.
        return cells.mapIndexed { index, day ->
            if (index < 7 || day == 0) ""
            else when (secondary) {
                1 -> CivilDate(PersianDate(year, month, day)).day.toString()
                2 -> IslamicDate(PersianDate(year, month, day)).day.toString()
                else -> ""
            }
        }
    }
}

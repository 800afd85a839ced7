package app.obbefen.cal.lib.calendar

/**
 * A date of the (proleptic) Gregorian calendar; the day number is the Julian day number.
 */
class CivilDate : AbstractDate {
    constructor(year: Int, month: Int, day: Int) : super(year, month, day)
    constructor(dayNumber: Long) : super(dayNumber)
    constructor(date: AbstractDate) : super(date)

    override fun toDayNumber(): Long {
        val a = (14 - month) / 12
        val y = year.toLong() + 4800 - a
        val m = month + 12 * a - 3
        return day + (153L * m + 2) / 5 + 365L * y + Math.floorDiv(y, 4L) -
                Math.floorDiv(y, 100L) + Math.floorDiv(y, 400L) - 32045
    }

    override fun toFields(dayNumber: Long): IntArray {
        val a = dayNumber + 32044
        val b = Math.floorDiv(4 * a + 3, 146097L)
        val c = a - 146097 * b / 4
        val d = (4 * c + 3) / 1461
        val e = c - 1461 * d / 4
        val m = (5 * e + 2) / 153
        val day = (e - (153 * m + 2) / 5 + 1).toInt()
        val month = (m + 3 - 12 * (m / 10)).toInt()
        val year = (100 * b + d - 4800 + m / 10).toInt()
        return intArrayOf(year, month, day)
    }
}

/*
 * Converts a Gregorian year, month and day to and from the Julian day number with integer
 * arithmetic. The year is counted from March, so a leap day falls at the end of the counted year.
 */
package app.obbefen.cal.lib.calendar

/**
 * A date of the (proleptic) Gregorian calendar; the day number is the Julian day number.
 */
class CivilDate : AbstractDate {
    constructor(year: Int, month: Int, day: Int) : super(year, month, day)
    constructor(dayNumber: Long) : super(dayNumber)
    constructor(date: AbstractDate) : super(date)

    override fun toDayNumber(): Long {
        val janOrFeb = (14 - month) / 12
        val marchYear = year.toLong() + 4800 - janOrFeb
        val monthFromMarch = month + 12 * janOrFeb - 3
        // For 1 January 2000: janOrFeb is 1, marchYear 6799 and monthFromMarch 10, giving 1 + 306
        // + 2481635 + 1699 - 67 + 16 - 32045 = 2451545.
        return day + (153L * monthFromMarch + 2) / 5 + 365L * marchYear + Math.floorDiv(marchYear, 4L) -
                Math.floorDiv(marchYear, 100L) + Math.floorDiv(marchYear, 400L) - 32045
    }

    override fun toFields(dayNumber: Long): IntArray {
        val daysSinceEpoch = dayNumber + 32044
        val centuries = Math.floorDiv(4 * daysSinceEpoch + 3, 146097L)
        val dayOfCentury = daysSinceEpoch - 146097 * centuries / 4
        val yearOfCentury = (4 * dayOfCentury + 3) / 1461
        val dayFromMarch = dayOfCentury - 1461 * yearOfCentury / 4
        val monthFromMarch = (5 * dayFromMarch + 2) / 153
        val day = (dayFromMarch - (153 * monthFromMarch + 2) / 5 + 1).toInt()
        // monthFromMarch values 10 and 11 are January and February; they map back to months 1 and
        // 2, and the line below adds one to their year.
        val month = (monthFromMarch + 3 - 12 * (monthFromMarch / 10)).toInt()
        val year = (100 * centuries + yearOfCentury - 4800 + monthFromMarch / 10).toInt()
        return intArrayOf(year, month, day)
    }
}

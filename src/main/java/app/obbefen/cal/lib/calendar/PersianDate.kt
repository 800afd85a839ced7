package app.obbefen.cal.lib.calendar

import app.obbefen.cal.lib.calendar.persian.AlgorithmicConverter

/**
 * A date of the Solar Hijri calendar: the year starts on the day whose Tehran noon follows the
 * vernal equinox (see AlgorithmicConverter). Months 1-6 have 31 days, 7-11 have 30, Esfand 29 or 30.
 */
class PersianDate : AbstractDate {
    constructor(year: Int, month: Int, day: Int) : super(year, month, day)
    constructor(dayNumber: Long) : super(dayNumber)
    constructor(date: AbstractDate) : super(date)

    override fun toDayNumber(): Long = AlgorithmicConverter.toJdn(year, month, day)

    override fun toFields(dayNumber: Long): IntArray = AlgorithmicConverter.fromJdn(dayNumber)
}

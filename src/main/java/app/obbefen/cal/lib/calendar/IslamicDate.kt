package app.obbefen.cal.lib.calendar

import app.obbefen.muslim.lib.hejri_cal.UmmalquraGregorianConverter
import app.obbefen.cal.lib.simplePrefs

/**
 * A date of the Hijri lunar calendar. Preference "is_omulqura" picks the Umm al-Qura tables
 * (where they reach) over the tabular calendar (30-year cycle, epoch 16 July 622 Julian), and
 * "calendar_islamic_offset" moves the Hijri date by whole days against the other calendars.
 */
class IslamicDate : AbstractDate {
    constructor(year: Int, month: Int, day: Int) : super(year, month, day)
    constructor(dayNumber: Long) : super(dayNumber)
    constructor(date: AbstractDate) : super(date)

    override fun toDayNumber(): Long {
        // A null from the tables (outside their range) falls back to the tabular rule, so a day
        // number is always produced.
        val jdn = (if (useUmmAlQura) UmmalquraGregorianConverter.hijriToJdn(year, month, day) else null)
            ?: tabularToJdn(year, month, day)
        // The offset is subtracted here and added in toFields, so both directions agree. With
        // offset 1, every day shows the next day's Hijri date.
        return jdn - islamicOffset
    }

    override fun toFields(dayNumber: Long): IntArray {
        val jdn = dayNumber + islamicOffset
        return (if (useUmmAlQura) UmmalquraGregorianConverter.jdnToHijri(jdn) else null)
            ?: tabularFromJdn(jdn)
    }

    companion object {
        private const val EPOCH = 1948440L // JDN of 1 Muharram 1 AH (Friday, 16 July 622 Julian)

        /**
         * Both preferences are read on every conversion, so a change applies to the next
         * conversion.
         */
        val useUmmAlQura: Boolean get() = simplePrefs.getBoolean("is_omulqura", false)
        val islamicOffset: Int get() = simplePrefs.getInt("calendar_islamic_offset", 0)

        /**
         * (59(m − 1) + 1) / 2 counts the days before month m, with odd months of 30 days and even
         * months of 29. (3 + 11y) / 30 counts the leap days. Date 1/1/1 gives EPOCH.
         */
        fun tabularToJdn(year: Int, month: Int, day: Int): Long =
            day + (59L * (month - 1) + 1) / 2 + (year - 1) * 354L +
                    Math.floorDiv(3L + 11L * year, 30L) + EPOCH - 1

        fun tabularFromJdn(jdn: Long): IntArray {
            // 10631 days make 30 years, which gives the year of [jdn].
            val year = Math.floorDiv(30L * (jdn - EPOCH) + 10646, 10631L).toInt()
            // The cap keeps the 355th day of a leap year (Dhu al-Hijjah 30) in month 12; without
            // it the formula gives 13.
            val month = minOf(12, ((jdn - tabularToJdn(year, 1, 1)) * 2 / 59).toInt() + 1)
            val day = (jdn - tabularToJdn(year, month, 1)).toInt() + 1
            return intArrayOf(year, month, day)
        }
    }
}

/*
 * Extends GregorianCalendar so that YEAR, MONTH and DAY_OF_MONTH read and write Hijri values,
 * while the instant and every other field stay Gregorian. Writes go through set, which changes one
 * part of the current Hijri date, turns the result back into a Gregorian date through the
 * converter's monthStarts table and the arithmetic below, and then completes. computeFields runs
 * whenever fields are recomputed, asks the converter for the Hijri date of the current instant,
 * and caches it for get. Month display names come from a fixed twelve-entry table in the
 * companion, used for both short and long styles whatever the locale.
 */
package app.obbefen.cal.lib.hejri_cal

import android.content.Context
import app.obbefen.muslim.lib.hejri_cal.UmmalquraGregorianConverter
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class UmmalquraCalendar : GregorianCalendar {
    /**
     * Indexed by the Calendar field constants, so it is sized like fields; only the YEAR, MONTH
     * and DAY_OF_MONTH slots are filled.
     */
    private var hijriFields: IntArray? = null

    /**
     * Starts from the current time through the implicit no-argument super, then sets the Hijri
     * year, month and day in that order. Each set keeps the other two Hijri parts of the date as
     * it stands, so the day is applied last. The time of day is zeroed through super.set because
     * those fields need no conversion.
     */
    constructor(year: Int, month: Int, day: Int) {
        set(YEAR, year)
        set(MONTH, month)
        set(DAY_OF_MONTH, day)
        super.set(HOUR_OF_DAY, 0)
        super.set(MINUTE, 0)
        super.set(SECOND, 0)
    }
    constructor() : super(TimeZone.getDefault(), Locale.getDefault())
    /** The Java screens pass their context; the calendar needs nothing from it. */
    constructor(context: Context) : this()

    /**
     * Runs after super fills the Gregorian fields; the converter result is read as year, month in
     * the numbering get(MONTH) returns, and day.
     */
    override fun computeFields() {
        super.computeFields()
        if (hijriFields == null) hijriFields = IntArray(fields.size)
        val hijriDateFromGregorian =
            UmmalquraGregorianConverter.gregorianToHijri(Date(time))
        hijriFields!![YEAR] = hijriDateFromGregorian[0]
        hijriFields!![MONTH] = hijriDateFromGregorian[1]
        hijriFields!![DAY_OF_MONTH] = hijriDateFromGregorian[2]
    }

    override fun equals(other: Any?): Boolean {
        // Equal only to another UmmalquraCalendar whose GregorianCalendar state is equal, so a
        // plain GregorianCalendar at the same instant never matches.
        return other is UmmalquraCalendar && super.equals(other)
    }

    override fun get(field: Int): Int {
        return when (field) {
            // The Hijri values are whatever computeFields last stored, and the !! needs it to have
            // run at least once; every other field goes through GregorianCalendar as usual.
            YEAR, MONTH, DAY_OF_MONTH -> hijriFields!![field]
            else -> super.get(field)
        }
    }

    override fun getDisplayName(field: Int, style: Int, locale: Locale): String? {
        if (field != MONTH) return super.getDisplayName(field, style, locale)
        // Uses the companion's names, so the locale is ignored; a month past the end of the array
        // gives null rather than an exception.
        val monthNames = getMonthNames(field, style) ?: return null
        val month = get(field)
        return if (month >= monthNames.size) null else monthNames[month]
    }

    override fun getDisplayNames(field: Int, style: Int, locale: Locale): Map<String, Int> {
        if (field != MONTH) return super.getDisplayNames(field, style, locale)
        // ALL_STYLES merges the SHORT and LONG maps; both styles use the same twelve names, so the
        // merge still holds twelve keys.
        return if (style != ALL_STYLES) getMonthIndexMap(field, style)!! else {
            val monthIndexMap = getMonthIndexMap(field, SHORT)
            val monthIndexMap2 = getMonthIndexMap(field, LONG)!!
            if (monthIndexMap == null) return monthIndexMap2
            monthIndexMap.putAll(monthIndexMap2)
            monthIndexMap
        }
    }

    override fun hashCode(): Int {
        // XOR with a constant keeps the hash codes of equal calendars equal, as equals requires.
        return super.hashCode() xor 622
    }

    override fun set(field: Int, value: Int) {
        if (field == YEAR || field == MONTH || field == DAY_OF_MONTH) {
            // Only the three Hijri fields are intercepted here: the current instant is converted,
            // one part is replaced, and the whole Hijri date is turned back into a Gregorian one.
            val date = UmmalquraGregorianConverter.gregorianToHijri(getTime())
            when (field) {
                YEAR -> date[0] = value
                MONTH -> date[1] = value
                else -> date[2] = value
            }
            val hijriYear = date[0]
            val hijriMonth = date[1]
            val hijriDay = date[2]
            // This is the Hijri month's position in monthStarts; for example, year 1356 and month
            // 0 give 1355*12 + 1 + 0 - 16261 = 0, the first entry, which matches the lower bound
            // in the error message. Earlier dates go negative and later ones run past the end of
            // the table, and both fall through to the exception.
            val monthIndex = (hijriYear - 1) * 12 + 1 + hijriMonth - 16261
            if (monthIndex >= 0) {
                val monthStarts = UmmalquraGregorianConverter.monthStarts
                if (monthIndex < monthStarts.size) {
                    val gregorian = IntArray(3)
                    // Julian day number back to a Gregorian year, month and day
                    val jd4 = (monthStarts[monthIndex] + hijriDay - -2399999) * 4
                    val shifted = (jd4 + 183187720) / 146097 * 3 / 4 * 4 + (139361631 + jd4) - 3908
                    val years = shifted / 1461
                    val dayPart = (shifted - years * 1461) / 4 * 5 + 308
                    val months = dayPart / 153
                    val gregDay = (dayPart - months * 153) / 5 + 1
                    val gregMonth = months - months / 12 * 12 + 1
                    gregorian[0] = years - 100100 + (8 - gregMonth) / 6
                    gregorian[1] = gregMonth
                    gregorian[2] = gregDay
                    super.set(YEAR, gregorian[0])
                    // The computed Gregorian month is 1-based, hence the -1 when it is handed to
                    // MONTH.
                    super.set(MONTH, gregorian[1] - 1)
                    super.set(DAY_OF_MONTH, gregorian[2])
                    // complete() recomputes the fields at once, which reruns computeFields and
                    // refreshes the cached Hijri values before get reads them.
                    complete()
                    return
                }
            }
            throw IllegalArgumentException("Valid date should be between 1356 AH (14 March 1937 CE) to 1500 AH (16 November 2077 CE)")
        }
        super.set(field, value)
    }

    companion object {
        fun getMonthIndexMap(field: Int, style: Int): HashMap<String, Int>? {
            // Returns null for a field or style that has no names, so callers must handle that
            // case.
            val monthNames = getMonthNames(field, style) ?: return null
            val hashMap = HashMap<String, Int>()
            // Empty names are skipped, and each remaining name maps to its position in the array.
            for (index in monthNames.indices) if (monthNames[index].isNotEmpty())
                hashMap[monthNames[index]] = index
            return hashMap
        }

        fun getMonthNames(field: Int, style: Int): Array<String>? {
            // SHORT and LONG get the same twelve names in the same order; any other style, or any
            // field but MONTH, gives null.
            val monthName = getMonthName(2)
            if (field != Calendar.MONTH) return null // Ensure month context.
            if (Calendar.SHORT == style) {
                return arrayOf(
                    getMonthName(0),
                    getMonthName(1),
                    monthName,
                    getMonthName(3),
                    getMonthName(4),
                    getMonthName(5),
                    getMonthName(6),
                    getMonthName(7),
                    getMonthName(8),
                    getMonthName(9),
                    getMonthName(10),
                    getMonthName(11)
                )
            }
            if (Calendar.LONG != style) return null // Ensure month_long context
            return arrayOf(
                getMonthName(0),
                getMonthName(1),
                monthName,
                getMonthName(3),
                getMonthName(4),
                getMonthName(5),
                getMonthName(6),
                getMonthName(7),
                getMonthName(8),
                getMonthName(9),
                getMonthName(10),
                getMonthName(11)
            )
        }

        /**
         * Any index outside 0..11 gives "...".
         */
        private fun getMonthName(month: Int): String {
            return when (month) {
                0 -> "\u0645\u062d\u0631\u0645"
                1 -> "\u0635\u0641\u0631"
                2 -> "\u0631\u0628\u064a\u0639 \u0627\u0644\u0623\u0648\u0644"
                3 -> "\u0631\u0628\u06cc\u0639 \u0627\u0644\u062b\u0627\u0646\u06cc"
                4 -> "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0623\u0648\u0644\u0649"
                5 -> "\u062c\u0645\u0627\u062f\u06cc \u0627\u0644\u062b\u0627\u0646\u06cc"
                6 -> "\u0631\u062c\u0628"
                7 -> "\u0634\u0639\u0628\u0627\u0646"
                8 -> "\u0631\u0645\u0636\u0627\u0646"
                9 -> ("\u0634\u0648\u0627\u0644")
                10 -> ("\u0630\u0648 \u0627\u0644\u0642\u0639\u062f\u0629")
                11 -> ("\u0630\u0648 \u0627\u0644\u062d\u062c\u0629")
                else -> "..."
            }
        }
    }
}

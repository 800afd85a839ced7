/*
 * Holds one day as both a Persian and a Gregorian date plus a weekday index. Each setter turns its
 * calendar's fields into a Julian day number, and setDayNumber derives every held field from that
 * one number, so the two calendars always describe the same day. The many differently named
 * setters and getters are aliases of a few conversions. The month-name getters read only the
 * companion arrays, while the weekday and date-text getters read the held fields. Before any
 * setter runs, every field is 0, so getGregorianDate gives "0/0/0" and getWeekDayName gives the
 * Monday name.
 */
package app.obbefen.cal.lib

import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate

/**
 * Persian / Gregorian converter holding one day: set it from either calendar, then read both.
 * dayOfWeek counts from Monday (0) to Sunday (6).
 */
class CalendarTool {
    @JvmField var year = 0
    @JvmField var month = 0
    @JvmField var day = 0
    @JvmField var gregorianYear = 0
    @JvmField var gregorianMonth = 0
    @JvmField var gregorianDay = 0
    @JvmField var dayOfWeek = 0
    @JvmField var weekDay = 0
    @JvmField var weekDayIndex = 0

    private fun setDayNumber(jdn: Long) {
        val persian = PersianDate(jdn)
        val civil = CivilDate(jdn)
        year = persian.year; month = persian.month; day = persian.day
        gregorianYear = civil.year; gregorianMonth = civil.month; gregorianDay = civil.day
        // Julian day 0 is a Monday, so the remainder counts from Monday, as WEEKDAYS_FROM_MONDAY
        // does, and floorMod keeps it in 0..6 even for a negative day number. For example, 1
        // January 2000 is day 2451545, which leaves remainder 5, the Saturday entry.
        dayOfWeek = Math.floorMod(jdn, 7L).toInt()
        // weekDay and weekDayIndex always equal dayOfWeek.
        weekDay = dayOfWeek
        weekDayIndex = dayOfWeek
    }

    fun setPersianDate(y: Int, m: Int, d: Int) = setDayNumber(PersianDate(y, m, d).toDayNumber())
    fun setIranianDate(y: Int, m: Int, d: Int) = setPersianDate(y, m, d)
    fun setDate(y: Int, m: Int, d: Int) = setPersianDate(y, m, d)
    fun setGregorianDate(y: Int, m: Int, d: Int) = setDayNumber(CivilDate(y, m, d).toDayNumber())

    /**
     * Month names take m from 1 to 12; 0 or 13 throws ArrayIndexOutOfBoundsException.
     */
    fun getMonthName(m: Int): String = persianMonthName(m)
    fun getPersianMonthName(m: Int): String = persianMonthName(m)
    fun getIranianMonthName(m: Int): String = persianMonthName(m)
    fun getGregorianMonthName(m: Int): String = gregorianMonthName(m)
    fun getIslamicMonthName(m: Int): String = islamicMonthName(m)
    fun getWeekDayName(): String = WEEKDAYS_FROM_MONDAY[dayOfWeek]
    fun getPersianWeekDayName(): String = getWeekDayName()
    fun getGregorianDate(): String = "$gregorianYear/$gregorianMonth/$gregorianDay"
    fun getDateText(): String = getGregorianDate()
    fun get_days_header(): String = WEEKDAY_INITIALS.joinToString(" ")
    /**
     * Uses the held Persian month but the year passed in, which need not be the held year.
     */
    fun get_days_title(y: Int): String = persianMonthName(month) + " " + y

    companion object {
        @JvmField val PERSIAN_MONTHS = arrayOf(
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
        )
        @JvmField val GREGORIAN_MONTHS = arrayOf(
            "ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
            "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"
        )
        @JvmField val ISLAMIC_MONTHS = arrayOf(
            "محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی", "جمادی‌الاول", "جمادی‌الثانی",
            "رجب", "شعبان", "رمضان", "شوال", "ذیقعده", "ذیحجه"
        )
        /** Monday first, as dayOfWeek counts. */
        @JvmField val WEEKDAYS_FROM_MONDAY = arrayOf(
            "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه", "یکشنبه"
        )
        private val WEEKDAY_INITIALS = arrayOf("ش", "ی", "د", "س", "چ", "پ", "ج")

        /** Month names take a 1-based month. */
        fun persianMonthName(m: Int): String = PERSIAN_MONTHS[m - 1]
        fun gregorianMonthName(m: Int): String = GREGORIAN_MONTHS[m - 1]
        fun islamicMonthName(m: Int): String = ISLAMIC_MONTHS[m - 1]
        fun getMonthName(m: Int): String = persianMonthName(m)
        fun getMonthNameFull(m: Int): String = persianMonthName(m)
        fun getGregorianMonthName(m: Int): String = gregorianMonthName(m)
    }
}

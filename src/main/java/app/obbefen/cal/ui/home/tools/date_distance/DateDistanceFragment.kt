/*
 * Sets both picker trios to today's date in the page's calendar. All six pickers get a
 * DateDistancePickerListener with a selector from this page's table, and the result is calculated
 * once so it shows at open. calculate, also called by the hosting activity's button, builds the
 * start and end dates from the pickers. It hands them to showDistance, which writes the single
 * result text. Month lengths come from DateConverterFragment's helpers, so the two tools measure
 * months alike.
 */
package app.obbefen.cal.ui.home.tools.date_distance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker

import androidx.fragment.app.Fragment

import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentDateDistanceBinding
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.calendar.AbstractDate
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterFragment

import datedistance.DateDistancePickerListener

import kotlin.math.abs

/**
 * One page of the date distance tool: a start and an end date in one calendar (argument "TYPE":
 * 0 Persian, 1 Gregorian, 2 Islamic) and the span between them in days, and in years, months and
 * days of that calendar.
 */
class DateDistanceFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. calculate and showDistance read it
     * with !!, so they have to run inside that window.
     */
    var binding: FragmentDateDistanceBinding? = null

    /**
     * Missing arguments give 0, meaning Persian. Any value other than 0 or 1 takes the Islamic
     * branches.
     */
    val calendarType: Int get() = arguments?.getInt(ARG_TYPE, 0) ?: 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDateDistanceBinding.inflate(inflater, container, false)
        val views = binding!!
        val today = SimpleCalendar.civilToday()

        val date: AbstractDate
        val monthNames: Int
        val years: IntRange
        // DateDistancePickerListener selectors of the start month, year, day and the end month,
        // year, day pickers of each calendar.
        val selectors: IntArray
        when (calendarType) {
            0 -> {
                date = PersianDate(today)
                monthNames = R.array.month_names_persian
                years = 1300..1500
                // Each selector array has six entries, one per picker in the pickers array below.
                selectors = intArrayOf(0, 9, 10, 11, 12, 13)
            }
            1 -> {
                date = today
                monthNames = R.array.month_names_gregorian
                years = 1920..2120
                selectors = intArrayOf(14, 15, 16, 1, 17, 2)
            }
            else -> {
                date = IslamicDate(today)
                monthNames = R.array.month_names_islamic
                years = 1340..1560
                selectors = intArrayOf(3, 4, 5, 6, 7, 8)
            }
        }
        val names = resources.getStringArray(monthNames)
        // Both trios share one day range: the length of today's month in this calendar, set only
        // here.
        val days = daysInMonth(date.year, date.month)
        setUp(views.startYearPicker, views.startMonthPicker, views.startDayPicker, date, years, names, days)
        // Start and end both begin at today, so the first result shows zero days.
        setUp(views.endYearPicker, views.endMonthPicker, views.endDayPicker, date, years, names, days)

        val pickers = arrayOf(
            views.startMonthPicker, views.startYearPicker, views.startDayPicker,
            views.endMonthPicker, views.endYearPicker, views.endDayPicker
        )
        // Index i of selectors goes to pickers[i]. Reordering either array changes which selector
        // each picker gets.
        for (i in pickers.indices) {
            pickers[i].setOnValueChangedListener(DateDistancePickerListener(this, selectors[i]))
        }

        // Fills the result text at once from the initial picker values.
        calculate()
        return views.root
    }

    private fun setUp(
        yearPicker: NumberPicker, monthPicker: NumberPicker, dayPicker: NumberPicker,
        date: AbstractDate, years: IntRange, names: Array<String>, days: Int
    ) {
        // The range is inclusive; 1920..2120 gives 201 Gregorian years.
        yearPicker.minValue = years.first
        yearPicker.maxValue = years.last
        yearPicker.value = date.year
        // Zero-based, as DateDistancePickerListener reads it.
        monthPicker.minValue = 0
        monthPicker.maxValue = 11
        // NumberPicker rejects displayedValues shorter than maxValue - minValue + 1, which is 12
        // here.
        monthPicker.displayedValues = names
        monthPicker.value = date.month - 1
        dayPicker.minValue = 1
        // Set before value, so the starting day already lies within the picker's range.
        dayPicker.maxValue = days
        dayPicker.value = date.day
    }

    private fun daysInMonth(year: Int, month: Int): Int = when (calendarType) {
        0 -> persianDaysInMonth(year, month)
        1 -> gregorianDaysInMonth(year, month)
        else -> islamicDaysInMonth(year, month)
    }

    /** Calculates the distance between the dates picked, in the calendar of this page. */
    fun calculate() {
        // Uses the same fallback as calendarType: anything other than 0 or 1 is treated as
        // Islamic.
        when (calendarType) {
            0 -> calculatePersianDistance()
            1 -> calculateGregorianDistance()
            else -> calculateIslamicDistance()
        }
    }

    fun calculatePersianDistance() {
        val views = binding!!
        // The pickers are read at call time, and + 1 turns the zero-based month picker into months
        // 1 to 12.
        showDistance(
            PersianDate(views.startYearPicker.value, views.startMonthPicker.value + 1, views.startDayPicker.value),
            PersianDate(views.endYearPicker.value, views.endMonthPicker.value + 1, views.endDayPicker.value)
        )
    }

    fun calculateGregorianDistance() {
        val views = binding!!
        showDistance(
            CivilDate(views.startYearPicker.value, views.startMonthPicker.value + 1, views.startDayPicker.value),
            CivilDate(views.endYearPicker.value, views.endMonthPicker.value + 1, views.endDayPicker.value)
        )
    }

    fun calculateIslamicDistance() {
        val views = binding!!
        showDistance(
            IslamicDate(views.startYearPicker.value, views.startMonthPicker.value + 1, views.startDayPicker.value),
            IslamicDate(views.endYearPicker.value, views.endMonthPicker.value + 1, views.endDayPicker.value)
        )
    }

    /**
     * Days between the two dates, and the same span counted from the earlier date in whole years,
     * then whole months, then the days left (a month borrowed back has the length of the month
     * before the later date's).
     */
    private fun showDistance(start: AbstractDate, end: AbstractDate) {
        // Signed count of days; it is negative when the end date is before the start date. The
        // sign is dropped only when shown.
        val days = end.toDayNumber() - start.toDayNumber()
        // Swapping makes from the earlier date, so the dates are always subtracted later minus
        // earlier.
        val from = if (days >= 0) start else end
        val to = if (days >= 0) end else start
        var years = to.year - from.year
        var months = to.month - from.month
        var restDays = to.day - from.day
        // Persian example: from 1402/5/20 to 1403/3/10 gives years 1, months -2 and days -10.
        // Borrowing adds the 31 days of 1403/2, giving 21 days and months -3. The next step then
        // gives 0 years, 9 months and 21 days.
        if (restDays < 0) {
            months--
            restDays += if (to.month == 1) daysInMonth(to.year - 1, 12) else daysInMonth(to.year, to.month - 1)
        }
        // Borrowing a year brings months back into 0 to 11. Years stays at zero or above, because
        // from is never later than to.
        if (months < 0) {
            years--
            months += 12
        }
        // The format receives the absolute day count as an Int, then years, months and days, in
        // that order.
        binding!!.resultText.text = SimpleCalendarString.formatText(
            getString(R.string.date_distance_result, abs(days).toInt(), years, months, restDays)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val ARG_TYPE = "TYPE"

        fun newInstance(type: Int): DateDistanceFragment {
            val fragment = DateDistanceFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_TYPE, type) }
            return fragment
        }

        /**
         * These delegate to DateConverterFragment's helpers, so both tools share one rule for
         * month length.
         */
        fun persianDaysInMonth(year: Int, month: Int): Int = DateConverterFragment.persianDaysInMonth(year, month)
        fun gregorianDaysInMonth(year: Int, month: Int): Int = DateConverterFragment.gregorianDaysInMonth(year, month)
        fun islamicDaysInMonth(year: Int, month: Int): Int = DateConverterFragment.islamicDaysInMonth(year, month)
    }
}

/*
 * Sets up three NumberPickers for the calendar named by the TYPE argument, starting at today's
 * date in that calendar, then converts once so results show at open. convert is also called by the
 * hosting activity's button. It reads the pickers, builds a date of this page's calendar and hands
 * it to showResult. showResult converts that date to all three calendars, stores them in the three
 * date fields, writes the texts and rewires the share buttons with the new dates.
 */
package app.obbefen.cal.ui.home.tools.date_converter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentDateConverterBinding
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.ui.dialog.ClickHandler
import listeners2.ShareListener
import app.obbefen.cal.lib.calendar.AbstractDate
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate

import dateconverter.DateConverterPickerListener

/**
 * One page of the date converter: pickers for a date of one calendar (argument "TYPE": 0 Persian,
 * 1 Gregorian, 2 Islamic) and the same day in all three calendars below them.
 */
class DateConverterFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Every method here that reads it with
     * !! has to run inside that window.
     */
    var binding: FragmentDateConverterBinding? = null

    /**
     * These are the dates of the last conversion, replaced together by each showResult. They stay
     * null until the first conversion.
     */
    var persianDate: PersianDate? = null
    var civilDate: CivilDate? = null
    var islamicDate: IslamicDate? = null

    /**
     * Missing arguments give 0, meaning Persian. Any value other than 0 or 1 falls to the Islamic
     * branches here and in convert.
     */
    val calendarType: Int get() = arguments?.getInt(ARG_TYPE, 0) ?: 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDateConverterBinding.inflate(inflater, container, false)
        val views = binding!!
        // Today as a Gregorian date. The Persian and Islamic pages convert it to their own
        // calendar.
        val today = SimpleCalendar.civilToday()

        // The month picker is zero-based; the listener selectors are 0-2 Persian, 3-5 Gregorian and
        // 6-8 Islamic, in the order month, year, day.
        val date: AbstractDate
        val monthNames: Int
        val years: IntRange
        when (calendarType) {
            0 -> {
                date = PersianDate(today)
                monthNames = R.array.month_names_persian
                years = 1300..1500
            }
            1 -> {
                date = today
                monthNames = R.array.month_names_gregorian
                years = 1920..2120
            }
            else -> {
                date = IslamicDate(today)
                monthNames = R.array.month_names_islamic
                years = 1340..1560
            }
        }
        // The range is inclusive, so 1300..1500 gives 201 Persian years to pick from.
        views.yearPicker.minValue = years.first
        views.yearPicker.maxValue = years.last
        views.yearPicker.value = date.year
        views.monthPicker.minValue = 0
        views.monthPicker.maxValue = 11
        // NumberPicker rejects displayedValues shorter than maxValue - minValue + 1. That is 12
        // here, so each month-name array must hold twelve names.
        views.monthPicker.displayedValues = resources.getStringArray(monthNames)
        views.monthPicker.value = date.month - 1
        views.dayPicker.minValue = 1
        // This is the length of today's month in this calendar, set once here; for example,
        // Gregorian February 2024 gives 29.
        views.dayPicker.maxValue = daysInMonth(date.year, date.month)
        views.dayPicker.value = date.day

        // Type 1 gives selectors 3, 4 and 5 for the month, year and day pickers.
        val selector = calendarType * 3
        views.monthPicker.setOnValueChangedListener(DateConverterPickerListener(this, selector))
        views.yearPicker.setOnValueChangedListener(DateConverterPickerListener(this, selector + 1))
        views.dayPicker.setOnValueChangedListener(DateConverterPickerListener(this, selector + 2))

        // Fills the three texts right away from today's picker values.
        convert()
        return views.root
    }

    private fun daysInMonth(year: Int, month: Int): Int = when (calendarType) {
        0 -> persianDaysInMonth(year, month)
        1 -> gregorianDaysInMonth(year, month)
        else -> islamicDaysInMonth(year, month)
    }

    /** Converts the date the pickers show, from the calendar of this page. */
    fun convert() {
        // Uses the same fallback as calendarType: anything other than 0 or 1 converts from
        // Islamic.
        when (calendarType) {
            0 -> convertFromPersian()
            1 -> convertFromGregorian()
            else -> convertFromIslamic()
        }
    }

    fun convertFromPersian() {
        val views = binding!!
        // Picker month 0 becomes month 1, so year 1402, month value 0 and day 15 build 1402/1/15.
        showResult(PersianDate(views.yearPicker.value, views.monthPicker.value + 1, views.dayPicker.value))
    }

    fun convertFromGregorian() {
        val views = binding!!
        // The pickers are read at the moment of the call, so the hosting activity's button
        // converts whatever is shown then.
        showResult(CivilDate(views.yearPicker.value, views.monthPicker.value + 1, views.dayPicker.value))
    }

    fun convertFromIslamic() {
        val views = binding!!
        showResult(IslamicDate(views.yearPicker.value, views.monthPicker.value + 1, views.dayPicker.value))
    }

    private fun showResult(date: AbstractDate) {
        // The input's own calendar is converted too. This builds the fields and texts the same way
        // whichever page called.
        val persian = PersianDate(date)
        val civil = CivilDate(date)
        val islamic = IslamicDate(date)
        persianDate = persian
        civilDate = civil
        islamicDate = islamic
        val context = requireContext()
        val views = binding!!
        // Each text is the day, the month name and the year, in that order, passed through
        // formatText.
        views.persianText.text = SimpleCalendarString.formatText(
            "${persian.day} ${SimpleCalendarString.persianMonthName(persian.month, context)} ${persian.year}"
        )
        views.civilText.text = SimpleCalendarString.formatText(
            "${civil.day} ${SimpleCalendarString.civilMonthName(civil.month, context)} ${civil.year}"
        )
        views.islamicText.text = SimpleCalendarString.formatText(
            "${islamic.day} ${SimpleCalendarString.islamicMonthName(islamic.month, context)} ${islamic.year}"
        )
        // Listeners are replaced on each conversion, so every share button carries the latest
        // dates. Kinds 11, 10 and 9 go with the Persian, Gregorian and Islamic date.
        views.sharePersianButton.setOnClickListener(ClickHandler(11, persian, this))
        views.shareCivilButton.setOnClickListener(ClickHandler(10, civil, this))
        views.shareIslamicButton.setOnClickListener(ClickHandler(9, islamic, this))
        // The weekday comes from the Gregorian date, which is the same day as the other two.
        views.shareButton.setOnClickListener(ShareListener(this, SimpleCalendar.dayOfWeek(civil), persian, civil, islamic))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val ARG_TYPE = "TYPE"

        /**
         * The type goes into the arguments, so a fragment the system recreates gets the same page.
         */
        fun newInstance(type: Int): DateConverterFragment {
            val fragment = DateConverterFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_TYPE, type) }
            return fragment
        }

        // Each length is the distance to the first of the next month, so leap years and the
        // Islamic calendar setting (Umm al-Qura, offset) count as the dates themselves do.
        fun persianDaysInMonth(year: Int, month: Int): Int =
            (PersianDate(if (month == 12) year + 1 else year, month % 12 + 1, 1).toDayNumber() -
                    PersianDate(year, month, 1).toDayNumber()).toInt()

        /**
         * For example, year 2024 and month 2 give March 1 minus February 1, which is 29 days.
         * Month 12 wraps to month 1 of the next year, because 12 % 12 + 1 = 1.
         */
        fun gregorianDaysInMonth(year: Int, month: Int): Int =
            (CivilDate(if (month == 12) year + 1 else year, month % 12 + 1, 1).toDayNumber() -
                    CivilDate(year, month, 1).toDayNumber()).toInt()

        /**
         * Month 12 of 1445, for example, is measured up to the first of month 1 of 1446.
         */
        fun islamicDaysInMonth(year: Int, month: Int): Int =
            (IslamicDate(if (month == 12) year + 1 else year, month % 12 + 1, 1).toDayNumber() -
                    IslamicDate(year, month, 1).toDayNumber()).toInt()
    }
}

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

    var binding: FragmentDateConverterBinding? = null

    var persianDate: PersianDate? = null
    var civilDate: CivilDate? = null
    var islamicDate: IslamicDate? = null

    val calendarType: Int get() = arguments?.getInt(ARG_TYPE, 0) ?: 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDateConverterBinding.inflate(inflater, container, false)
        val b = binding!!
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
        b.yearPicker.minValue = years.first
        b.yearPicker.maxValue = years.last
        b.yearPicker.value = date.year
        b.monthPicker.minValue = 0
        b.monthPicker.maxValue = 11
        b.monthPicker.displayedValues = resources.getStringArray(monthNames)
        b.monthPicker.value = date.month - 1
        b.dayPicker.minValue = 1
        b.dayPicker.maxValue = daysInMonth(date.year, date.month)
        b.dayPicker.value = date.day

        val selector = calendarType * 3
        b.monthPicker.setOnValueChangedListener(DateConverterPickerListener(this, selector))
        b.yearPicker.setOnValueChangedListener(DateConverterPickerListener(this, selector + 1))
        b.dayPicker.setOnValueChangedListener(DateConverterPickerListener(this, selector + 2))

        convert()
        return b.root
    }

    private fun daysInMonth(year: Int, month: Int): Int = when (calendarType) {
        0 -> persianDaysInMonth(year, month)
        1 -> gregorianDaysInMonth(year, month)
        else -> islamicDaysInMonth(year, month)
    }

    /** Converts the date the pickers show, from the calendar of this page. */
    fun convert() {
        when (calendarType) {
            0 -> convertFromPersian()
            1 -> convertFromGregorian()
            else -> convertFromIslamic()
        }
    }

    fun convertFromPersian() {
        val b = binding!!
        showResult(PersianDate(b.yearPicker.value, b.monthPicker.value + 1, b.dayPicker.value))
    }

    fun convertFromGregorian() {
        val b = binding!!
        showResult(CivilDate(b.yearPicker.value, b.monthPicker.value + 1, b.dayPicker.value))
    }

    fun convertFromIslamic() {
        val b = binding!!
        showResult(IslamicDate(b.yearPicker.value, b.monthPicker.value + 1, b.dayPicker.value))
    }

    private fun showResult(date: AbstractDate) {
        val persian = PersianDate(date)
        val civil = CivilDate(date)
        val islamic = IslamicDate(date)
        persianDate = persian
        civilDate = civil
        islamicDate = islamic
        val context = requireContext()
        val b = binding!!
        b.persianText.text = SimpleCalendarString.formatText(
            "${persian.day} ${SimpleCalendarString.persianMonthName(persian.month, context)} ${persian.year}"
        )
        b.civilText.text = SimpleCalendarString.formatText(
            "${civil.day} ${SimpleCalendarString.civilMonthName(civil.month, context)} ${civil.year}"
        )
        b.islamicText.text = SimpleCalendarString.formatText(
            "${islamic.day} ${SimpleCalendarString.islamicMonthName(islamic.month, context)} ${islamic.year}"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val ARG_TYPE = "TYPE"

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

        fun gregorianDaysInMonth(year: Int, month: Int): Int =
            (CivilDate(if (month == 12) year + 1 else year, month % 12 + 1, 1).toDayNumber() -
                    CivilDate(year, month, 1).toDayNumber()).toInt()

        fun islamicDaysInMonth(year: Int, month: Int): Int =
            (IslamicDate(if (month == 12) year + 1 else year, month % 12 + 1, 1).toDayNumber() -
                    IslamicDate(year, month, 1).toDayNumber()).toInt()
    }
}

/*
 * Re-runs the date conversion when a date-converter number picker changes. It starts from the
 * calendar system named by the selector fixed at construction, and first resizes the day picker in
 * the branches that set it. Selectors 0 to 2 convert from Persian, 3 to 5 from Gregorian, and 6, 7
 * and everything else from Islamic. In each group the last entry skips the resize.
 */
package dateconverter

import android.widget.NumberPicker

import app.obbefen.cal.ui.home.tools.date_converter.DateConverterFragment

class DateConverterPickerListener(
    val fragment: DateConverterFragment,
    val selector: Int
) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        // The new value passed in is never read. Every branch reads the year, month and day
        // straight from the fragment's bound pickers, and the !! throws if binding is null.
        when (selector) {
            0 -> {
                // The month picker is zero-based, so value 0 asks for the days in month 1. The
                // bound is set before the conversion so that the conversion reads a day already
                // clamped to the month.
                fragment.binding!!.dayPicker.maxValue =
                    DateConverterFragment.persianDaysInMonth(
                        fragment.binding!!.yearPicker.value,
                        fragment.binding!!.monthPicker.value + 1
                    )
                fragment.convertFromPersian()
            }
            1 -> {
                fragment.binding!!.dayPicker.maxValue =
                    DateConverterFragment.persianDaysInMonth(
                        fragment.binding!!.yearPicker.value,
                        fragment.binding!!.monthPicker.value + 1
                    )
                fragment.convertFromPersian()
            }
            2 -> fragment.convertFromPersian()
            3 -> {
                fragment.binding!!.dayPicker.maxValue =
                    DateConverterFragment.gregorianDaysInMonth(
                        fragment.binding!!.yearPicker.value,
                        fragment.binding!!.monthPicker.value + 1
                    )
                fragment.convertFromGregorian()
            }
            4 -> {
                fragment.binding!!.dayPicker.maxValue =
                    DateConverterFragment.gregorianDaysInMonth(
                        fragment.binding!!.yearPicker.value,
                        fragment.binding!!.monthPicker.value + 1
                    )
                fragment.convertFromGregorian()
            }
            5 -> fragment.convertFromGregorian()
            6 -> {
                fragment.binding!!.dayPicker.maxValue =
                    DateConverterFragment.islamicDaysInMonth(
                        fragment.binding!!.yearPicker.value,
                        fragment.binding!!.monthPicker.value + 1
                    )
                fragment.convertFromIslamic()
            }
            7 -> {
                fragment.binding!!.dayPicker.maxValue =
                    DateConverterFragment.islamicDaysInMonth(
                        fragment.binding!!.yearPicker.value,
                        fragment.binding!!.monthPicker.value + 1
                    )

                fragment.convertFromIslamic()
            }
            else -> fragment.convertFromIslamic()
        }
    }
}
